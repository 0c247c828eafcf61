/*
 * Carries just batch_id and step_id as strings; unlike WorkOrderBean, it does not implement
 * Serializable.
 */
package com.nl.bmmc.beans;

public class WorkOrderRequsetBean {
    private String batch_id ;
    private String step_id ;
    public String getBatch_id() {
        return batch_id;
    }

    public String getStep_id() {
        return step_id;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public void setStep_id(String step_id) {
        this.step_id = step_id;
    }
}
