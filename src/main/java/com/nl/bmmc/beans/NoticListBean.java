/*
 * Serializable page of notices: a page number, a record count and a list of nested
 * NoticListBean.NoticBean entries. Inside this class the simple name NoticBean resolves to the
 * nested class, not to the top-level com.nl.bmmc.beans.NoticBean, so the two types are not
 * interchangeable even though their fields match.
 */
package com.nl.bmmc.beans;

import java.io.Serializable;
import java.util.List;

public class NoticListBean implements Serializable{
    /**
     * pageno and rsCount are plain ints that read 0 when unset; neither is checked against the
     * list.
     */
    private int pageno;
    /**
     * The element type is the nested NoticBean; a List of the top-level NoticBean will not compile
     * with setList.
     */
    private List<NoticBean> list;
    /**
     * rsCount is stored independently of list.size(): a value of 45 with a 20-entry list is
     * accepted as is, so paging math must use the right one.
     */
    private int rsCount;

    /**
     * Returns the stored list itself, which may be null when nothing was set.
     */
    public List<NoticBean> getList() {
        return list;
    }

    public int getPageno() {
        return pageno;
    }

    public int getRsCount() {
        return rsCount;
    }

    /**
     * Stores the caller's reference; serializing this bean also needs that List implementation to
     * be serializable, as ArrayList is, since every element already is.
     */
    public void setList(List<NoticBean> list) {
        this.list = list;
    }

    public void setPageno(int pageno) {
        this.pageno = pageno;
    }

    public void setRsCount(int rsCount) {
        this.rsCount = rsCount;
    }



    /**
     * Static nested copy of the notice fields with the same int and string defaults. It
     * implements Serializable, like the top-level NoticBean.
     */
    public static class NoticBean implements Serializable {

        /**
         * Fields mirror the top-level NoticBean one for one, so copying values between the two
         * must go through getters and setters field by field.
         */
        private int bul_area;
        private String bul_content;
        private int bul_id;
        private String bul_title;
        private int bul_type;
        private String create_date;
        private String create_oper;
        private String eff_date;
        private int file_id;
        private String file_name;
        private String file_name_after;
        private String file_url;
        /**
         * Date fields are strings with no parsing or ordering check.
         */
        private String invalid_date;
        /**
         * Flag fields are ints defaulting to 0, so any int is stored as given.
         */
        private int is_android;
        private int is_current;
        private int is_top;
        private int isread;
        private int send_type;
        /**
         * With no serialVersionUID, the derived one changes whenever a field here is added or
         * retyped, which breaks reads of older serialized pages.
         */
        private int top_day;

        public int getBul_area() {
            return bul_area;
        }

        public void setBul_area(int bul_area) {
            this.bul_area = bul_area;
        }

        public String getBul_content() {
            return bul_content;
        }

        public void setBul_content(String bul_content) {
            this.bul_content = bul_content;
        }

        public int getBul_id() {
            return bul_id;
        }

        public void setBul_id(int bul_id) {
            this.bul_id = bul_id;
        }

        public String getBul_title() {
            return bul_title;
        }

        public void setBul_title(String bul_title) {
            this.bul_title = bul_title;
        }

        public int getBul_type() {
            return bul_type;
        }

        public void setBul_type(int bul_type) {
            this.bul_type = bul_type;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getCreate_oper() {
            return create_oper;
        }

        public void setCreate_oper(String create_oper) {
            this.create_oper = create_oper;
        }

        public String getEff_date() {
            return eff_date;
        }

        public void setEff_date(String eff_date) {
            this.eff_date = eff_date;
        }

        public int getFile_id() {
            return file_id;
        }

        public void setFile_id(int file_id) {
            this.file_id = file_id;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getFile_name_after() {
            return file_name_after;
        }

        public void setFile_name_after(String file_name_after) {
            this.file_name_after = file_name_after;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public String getInvalid_date() {
            return invalid_date;
        }

        public void setInvalid_date(String invalid_date) {
            this.invalid_date = invalid_date;
        }

        public int getIs_android() {
            return is_android;
        }

        public void setIs_android(int is_android) {
            this.is_android = is_android;
        }

        public int getIs_current() {
            return is_current;
        }

        public void setIs_current(int is_current) {
            this.is_current = is_current;
        }

        public int getIs_top() {
            return is_top;
        }

        public void setIs_top(int is_top) {
            this.is_top = is_top;
        }

        public int getIsread() {
            return isread;
        }

        public void setIsread(int isread) {
            this.isread = isread;
        }

        public int getSend_type() {
            return send_type;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        public int getTop_day() {
            return top_day;
        }

        public void setTop_day(int top_day) {
            this.top_day = top_day;
        }
    }
}
