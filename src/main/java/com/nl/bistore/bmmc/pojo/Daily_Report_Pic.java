/*
 * Holds one picture record for a statistic date and region: a validity flag, image path, name,
 * sequence, raw bytes, creation time, belong_type and two type names. The picture can be carried
 * both as a path and as in-memory bytes; the class keeps the two independent and does not load one
 * from the other.
 */
package com.nl.bistore.bmmc.pojo;

public class Daily_Report_Pic {
    private int stat_date;
    private int region_id;
    /**
     * Validity flag as an int; any value is accepted, and an unset flag reads 0.
     */
    private int is_valid;
    private String img_path;
    private String pic_name;
    /**
     * Sequence as an int, matching the int pic_seq of Daily_Report_Data and Daily_Report_Dim,
     * while DailyBean holds it as a String.
     */
    private int pic_seq;
    /**
     * Picture bytes are stored and returned as the same array, so changes through either reference
     * affect the other.
     */
    private byte[] pic_content;
    /**
     * The creation time is a String while stat_date is an int, so the two are not directly
     * comparable without conversion.
     */
    private String create_time;
    private int belong_type;
    private String type_name1;
    private String type_name2;

    public int getBelong_type() {
        return belong_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getImg_path() {
        return img_path;
    }

    public int getIs_valid() {
        return is_valid;
    }

    public byte[] getPic_content() {
        return pic_content;
    }

    public String getPic_name() {
        return pic_name;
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

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }

    public void setPic_content(byte[] pic_content) {
        this.pic_content = pic_content;
    }

    public void setPic_name(String pic_name) {
        this.pic_name = pic_name;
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
