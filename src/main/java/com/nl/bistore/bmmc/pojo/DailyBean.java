/*
 * Describes one daily report: its id, name, time, region, text content, send flag, one picture
 * (name, sequence and raw bytes), two type names and a start value. It can also link one row each
 * of Daily_Report_Pic, Daily_Report_Data and Daily_Report_Dim, so a report bean can carry the rows
 * it was built from. The region id and picture sequence are Strings here but ints in the linked
 * row types, so callers convert between them when moving values across.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class DailyBean implements Serializable {
    private String rpt_id;
    private String rpt_name;
    private String rpt_time;
    private String region_id;
    private String rpt_bum_name;
    private String content;
    /**
     * Send flag as an int; any value is accepted, and an unset flag reads 0.
     */
    private int is_send;
    private String pic_name;
    private String pic_seq;
    /**
     * Picture bytes are stored and returned as the same array, so writing into the array from
     * getPic_content changes this bean's picture.
     */
    private byte[] pic_content;
    /**
     * typeName1 and typeName2 mirror the type_name1 and type_name2 fields of the linked row types
     * but are set separately; nothing here copies them from the linked rows.
     */
    private String typeName1;
    private String typeName2;
    /**
     * Kept as a String; no date format is parsed or checked.
     */
    private String start_data;
    /**
     * The three linked rows are null until set, so readers must check for null before using them.
     */
    private Daily_Report_Pic daily_Report_Pic;
    private Daily_Report_Data daily_Report_Data;
    private Daily_Report_Dim daily_Report_Dim;

    public String getContent() {
        return content;
    }

    public Daily_Report_Data getDaily_Report_Data() {
        return daily_Report_Data;
    }

    public Daily_Report_Dim getDaily_Report_Dim() {
        return daily_Report_Dim;
    }

    public Daily_Report_Pic getDaily_Report_Pic() {
        return daily_Report_Pic;
    }

    public int getIs_send() {
        return is_send;
    }

    public byte[] getPic_content() {
        return pic_content;
    }

    public String getPic_name() {
        return pic_name;
    }

    public String getPic_seq() {
        return pic_seq;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getRpt_bum_name() {
        return rpt_bum_name;
    }

    public String getRpt_id() {
        return rpt_id;
    }

    public String getRpt_name() {
        return rpt_name;
    }

    public String getRpt_time() {
        return rpt_time;
    }

    public String getStart_data() {
        return start_data;
    }

    public String getTypeName1() {
        return typeName1;
    }

    public String getTypeName2() {
        return typeName2;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDaily_Report_Data(Daily_Report_Data daily_Report_Data) {
        this.daily_Report_Data = daily_Report_Data;
    }

    public void setDaily_Report_Dim(Daily_Report_Dim daily_Report_Dim) {
        this.daily_Report_Dim = daily_Report_Dim;
    }

    public void setDaily_Report_Pic(Daily_Report_Pic daily_Report_Pic) {
        this.daily_Report_Pic = daily_Report_Pic;
    }

    public void setIs_send(int is_send) {
        this.is_send = is_send;
    }

    public void setPic_content(byte[] pic_content) {
        this.pic_content = pic_content;
    }

    public void setPic_name(String pic_name) {
        this.pic_name = pic_name;
    }

    public void setPic_seq(String pic_seq) {
        this.pic_seq = pic_seq;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setRpt_bum_name(String rpt_bum_name) {
        this.rpt_bum_name = rpt_bum_name;
    }

    public void setRpt_id(String rpt_id) {
        this.rpt_id = rpt_id;
    }

    public void setRpt_name(String rpt_name) {
        this.rpt_name = rpt_name;
    }

    public void setRpt_time(String rpt_time) {
        this.rpt_time = rpt_time;
    }

    public void setStart_data(String start_data) {
        this.start_data = start_data;
    }

    public void setTypeName1(String typeName1) {
        this.typeName1 = typeName1;
    }

    public void setTypeName2(String typeName2) {
        this.typeName2 = typeName2;
    }
}
