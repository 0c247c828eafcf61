/*
 * Mutable data holder for one chart report: scalar descriptors, a string table in data with row
 * labels in row_name, and a nested ZbsBean with its own scalar fields and two untyped lists. Every
 * member is a private field with a plain getter and setter that stores or returns the reference as
 * given, with no validation, copying or defaults beyond Java's zero and null. Field names use
 * snake case and the accessors mirror them exactly, as getChart_type does for chart_type.
 */
package com.nl.bmmc.beans;

import java.util.List;

public class ChartDetailBean {

    /**
     * int fields cannot express absence: an unset chart_type, plCount, report_category or rpt_type
     * reads 0, the same as an explicit zero.
     */
    private int chart_type;
    private String columns_x;
    /**
     * pagesize is a String while plCount is an int, so any numeric use of pagesize needs parsing
     * by the caller; a null or non-numeric value fails there, not here.
     */
    private String pagesize;
    private int plCount;
    private String region;
    private int report_category;
    private String rpt_desc;
    private String rpt_id;
    private String rpt_name;
    private int rpt_type;
    private String start_date;
    private String title_desc;
    private String x_desc;
    /**
     * Typed as Object, so it holds whatever value was set, and callers must check its runtime type
     * before casting.
     */
    private Object y_desc;
    /**
     * Null until setZbs is called; nothing here creates a ZbsBean on its own.
     */
    private ZbsBean zbs;
    /**
     * Table of rows, each a list of string cells read as data.get(row).get(column); inner lists
     * are not required to share a length.
     */
    private List<List<String>> data;
    /**
     * Kept separate from data, and nothing ties its size to the number of rows, so a caller
     * indexing both must check each bound.
     */
    private List<String> row_name;

    public int getChart_type() {
        return chart_type;
    }

    public void setChart_type(int chart_type) {
        this.chart_type = chart_type;
    }

    public String getColumns_x() {
        return columns_x;
    }

    public void setColumns_x(String columns_x) {
        this.columns_x = columns_x;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public int getPlCount() {
        return plCount;
    }

    public void setPlCount(int plCount) {
        this.plCount = plCount;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getReport_category() {
        return report_category;
    }

    public void setReport_category(int report_category) {
        this.report_category = report_category;
    }

    public String getRpt_desc() {
        return rpt_desc;
    }

    public void setRpt_desc(String rpt_desc) {
        this.rpt_desc = rpt_desc;
    }

    public String getRpt_id() {
        return rpt_id;
    }

    public void setRpt_id(String rpt_id) {
        this.rpt_id = rpt_id;
    }

    public String getRpt_name() {
        return rpt_name;
    }

    public void setRpt_name(String rpt_name) {
        this.rpt_name = rpt_name;
    }

    public int getRpt_type() {
        return rpt_type;
    }

    public void setRpt_type(int rpt_type) {
        this.rpt_type = rpt_type;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getTitle_desc() {
        return title_desc;
    }

    public void setTitle_desc(String title_desc) {
        this.title_desc = title_desc;
    }

    public String getX_desc() {
        return x_desc;
    }

    public void setX_desc(String x_desc) {
        this.x_desc = x_desc;
    }

    public Object getY_desc() {
        return y_desc;
    }

    public void setY_desc(Object y_desc) {
        this.y_desc = y_desc;
    }

    public ZbsBean getZbs() {
        return zbs;
    }

    public void setZbs(ZbsBean zbs) {
        this.zbs = zbs;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * bean.
     */
    public List<List<String>> getData() {
        return data;
    }

    /**
     * Stores the given reference; passing null makes getData return null.
     */
    public void setData(List<List<String>> data) {
        this.data = data;
    }

    public List<String> getRow_name() {
        return row_name;
    }

    public void setRow_name(List<String> row_name) {
        this.row_name = row_name;
    }

    /**
     * Static nested, so it can be built without a ChartDetailBean and holds no reference to one;
     * its fields behave like the outer ones, with 0 and null as unset values.
     */
    public static class ZbsBean {

        private String answer_content;
        private String answer_id;
        /**
         * approve_cnt and oppose_cnt are separate ints with no rule relating them and no bound, so
         * the setters accept negatives.
         */
        private int approve_cnt;
        private String blog_content;
        private String blog_id;
        /**
         * Defaults to 0 like every int field here, so an unset code cannot be told apart from a
         * code of 0.
         */
        private int code;
        private String create_oper;
        private String create_time;
        private String item_desc;
        private String item_id;
        private String item_name;
        /**
         * Object-typed like y_desc, so the held value's type is only known at run time.
         */
        private Object messageBean;
        private String msg;
        private String oper;
        private String oper_id;
        private int oppose_cnt;
        private int page_no;
        private String phone;
        private String region_id;
        private int remark_id;
        private int remark_type;
        private String rpt_id;
        /**
         * Dates such as stat_date, create_time and update_time are plain strings, with no format
         * check or parsing in this class.
         */
        private String stat_date;
        private int state;
        private String update_oper;
        private String update_time;
        /**
         * Wildcard lists: the setter accepts a List of any element type, while reads through the
         * getter yield Object and only null can be added.
         */
        private List<?> list;
        private List<?> listall;

        public String getAnswer_content() {
            return answer_content;
        }

        public void setAnswer_content(String answer_content) {
            this.answer_content = answer_content;
        }

        public String getAnswer_id() {
            return answer_id;
        }

        public void setAnswer_id(String answer_id) {
            this.answer_id = answer_id;
        }

        public int getApprove_cnt() {
            return approve_cnt;
        }

        public void setApprove_cnt(int approve_cnt) {
            this.approve_cnt = approve_cnt;
        }

        public String getBlog_content() {
            return blog_content;
        }

        public void setBlog_content(String blog_content) {
            this.blog_content = blog_content;
        }

        public String getBlog_id() {
            return blog_id;
        }

        public void setBlog_id(String blog_id) {
            this.blog_id = blog_id;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getCreate_oper() {
            return create_oper;
        }

        public void setCreate_oper(String create_oper) {
            this.create_oper = create_oper;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getItem_desc() {
            return item_desc;
        }

        public void setItem_desc(String item_desc) {
            this.item_desc = item_desc;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public Object getMessageBean() {
            return messageBean;
        }

        public void setMessageBean(Object messageBean) {
            this.messageBean = messageBean;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getOper() {
            return oper;
        }

        public void setOper(String oper) {
            this.oper = oper;
        }

        public String getOper_id() {
            return oper_id;
        }

        public void setOper_id(String oper_id) {
            this.oper_id = oper_id;
        }

        public int getOppose_cnt() {
            return oppose_cnt;
        }

        public void setOppose_cnt(int oppose_cnt) {
            this.oppose_cnt = oppose_cnt;
        }

        public int getPage_no() {
            return page_no;
        }

        public void setPage_no(int page_no) {
            this.page_no = page_no;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public int getRemark_id() {
            return remark_id;
        }

        public void setRemark_id(int remark_id) {
            this.remark_id = remark_id;
        }

        public int getRemark_type() {
            return remark_type;
        }

        public void setRemark_type(int remark_type) {
            this.remark_type = remark_type;
        }

        public String getRpt_id() {
            return rpt_id;
        }

        public void setRpt_id(String rpt_id) {
            this.rpt_id = rpt_id;
        }

        public String getStat_date() {
            return stat_date;
        }

        public void setStat_date(String stat_date) {
            this.stat_date = stat_date;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getUpdate_oper() {
            return update_oper;
        }

        public void setUpdate_oper(String update_oper) {
            this.update_oper = update_oper;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        /**
         * Returns the stored reference unchanged; a caller needing typed elements has to cast each
         * one.
         */
        public List<?> getList() {
            return list;
        }

        public void setList(List<?> list) {
            this.list = list;
        }

        /**
         * Same wildcard contract as getList; list and listall are independent, and nothing keeps
         * one a subset of the other.
         */
        public List<?> getListall() {
            return listall;
        }

        /**
         * Stores the reference as given, so later changes to the caller's list show up here.
         */
        public void setListall(List<?> listall) {
            this.listall = listall;
        }
    }
}
