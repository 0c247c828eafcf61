/*
 * Serializable record of work-order strings such as batch, step, activity and user-group fields,
 * plus an isSelected flag that starts false.
 */
package com.nl.bmmc.beans;

import java.io.Serializable;

public class WorkOrderBean implements Serializable{
    /**
     * batch_id and step_id match the two fields of WorkOrderRequsetBean, so a request can be built
     * by copying them across.
     */
    private String batch_id ;
    private String step_id ;
    private String activeid ;
    private String usergroup_name;
    private String usergroup_num;
    private String activecontent ;//内容
    /**
     * Dates are kept as strings; nothing checks that begin_date precedes end_date.
     */
    private String begin_date ;//开始时间
    private String end_date ;//结束时间
    private String activetitle;//活动名称

    /**
     * Not transient, so the selection state is serialized along with the data; it starts false for
     * every new instance.
     */
    private boolean isSelected = false;

    public String getActivecontent() {
        return activecontent;
    }

    public String getActiveid() {
        return activeid;
    }

    public String getActivetitle() {
        return activetitle;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getStep_id() {
        return step_id;
    }

    public String getUsergroup_name() {
        return usergroup_name;
    }

    public String getUsergroup_num() {
        return usergroup_num;
    }

    /**
     * The boolean getter uses the is prefix, so the bean property name is selected, not
     * isSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setActivecontent(String activecontent) {
        this.activecontent = activecontent;
    }

    public void setActiveid(String activeid) {
        this.activeid = activeid;
    }

    public void setActivetitle(String activetitle) {
        this.activetitle = activetitle;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStep_id(String step_id) {
        this.step_id = step_id;
    }

    public void setUsergroup_name(String usergroup_name) {
        this.usergroup_name = usergroup_name;
    }

    public void setUsergroup_num(String usergroup_num) {
        this.usergroup_num = usergroup_num;
    }
}
