/*
 * Describes one report column: its id and name, a sort position, a unit, and the belong_type and
 * pic_seq it is grouped under. Every field is a plain getter and setter pair.
 */
package com.nl.bistore.bmmc.pojo;

public class Daily_Report_Dim {
    private int col_id;
    private String col_name;
    /**
     * Sort position only; nothing in this class sorts by it, and duplicate values are not
     * prevented.
     */
    private int order_id;
    /**
     * Unit kept as free text alongside the column name; no conversion is applied here.
     */
    private String unit;
    private int belong_type;
    private int pic_seq;

    public int getBelong_type() {
        return belong_type;
    }

    public int getCol_id() {
        return col_id;
    }

    public String getCol_name() {
        return col_name;
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getPic_seq() {
        return pic_seq;
    }

    public String getUnit() {
        return unit;
    }

    public void setBelong_type(int belong_type) {
        this.belong_type = belong_type;
    }

    public void setCol_id(int col_id) {
        this.col_id = col_id;
    }

    public void setCol_name(String col_name) {
        this.col_name = col_name;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setPic_seq(int pic_seq) {
        this.pic_seq = pic_seq;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
