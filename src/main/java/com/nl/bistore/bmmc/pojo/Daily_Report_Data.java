/*
 * Holds one value of a daily report: col_value for column col_id at stat_date and region_id,
 * grouped by belong_type and pic_seq, with two type names. col_id, belong_type and pic_seq have
 * the same names and int type as in Daily_Report_Dim and Daily_Report_Pic, so rows of the three
 * types can be matched on those fields.
 */
package com.nl.bistore.bmmc.pojo;

public class Daily_Report_Data {
    /**
     * The date is an int, not a date type, so ordering and range checks are plain integer
     * comparisons done by the caller.
     */
    private int stat_date;
    private int col_id;
    /**
     * The value is a String, so numbers are kept as text and must be parsed before any arithmetic.
     */
    private String col_value;
    private int region_id;
    private int belong_type;
    private int pic_seq;
    private String type_name1;
    private String type_name2;

    public int getBelong_type() {
        return belong_type;
    }

    public int getCol_id() {
        return col_id;
    }

    public String getCol_value() {
        return col_value;
    }

    public int getPic_seq() {
        return pic_seq;
    }

    public int getRegion_id() {
        return region_id;
    }

    public int getStat_date() {
        return stat_date;
    }

    public String getType_name1() {
        return type_name1;
    }

    public String getType_name2() {
        return type_name2;
    }

    public void setBelong_type(int belong_type) {
        this.belong_type = belong_type;
    }

    public void setCol_id(int col_id) {
        this.col_id = col_id;
    }

    public void setCol_value(String col_value) {
        this.col_value = col_value;
    }

    public void setPic_seq(int pic_seq) {
        this.pic_seq = pic_seq;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public void setStat_date(int stat_date) {
        this.stat_date = stat_date;
    }

    public void setType_name1(String type_name1) {
        this.type_name1 = type_name1;
    }

    public void setType_name2(String type_name2) {
        this.type_name2 = type_name2;
    }
}
