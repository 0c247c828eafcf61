/*
 * Holds one KPI value for a region on a statistic date, identified by a code and a name. All five
 * fields are Strings, including the day value, so callers must parse any number or date
 * themselves.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class ComptitionKpiBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Static accessor that exposes the serialization version constant, 1, without needing an
     * instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    private String region;
    private String statDate;
    private String kpiName;
    private String dayValue;
    private String kpiCode;

    public String getDayValue() {
        return dayValue;
    }

    public String getKpiCode() {
        return kpiCode;
    }

    public String getKpiName() {
        return kpiName;
    }

    public String getRegion() {
        return region;
    }

    public String getStatDate() {
        return statDate;
    }

    public void setDayValue(String dayValue) {
        this.dayValue = dayValue;
    }

    public void setKpiCode(String kpiCode) {
        this.kpiCode = kpiCode;
    }

    public void setKpiName(String kpiName) {
        this.kpiName = kpiName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStatDate(String statDate) {
        this.statDate = statDate;
    }
}
