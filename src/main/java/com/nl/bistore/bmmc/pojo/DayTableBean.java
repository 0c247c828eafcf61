/*
 * Holds, for one region id, the earliest and latest date of a range as the Strings mindate and
 * maxdate. Nothing here checks that mindate precedes maxdate, and comparing them as text orders
 * them correctly only when both use the same fixed-width format.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class DayTableBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String regionID;
    private String maxdate;
    private String mindate;

    public String getMaxdate() {
        return maxdate;
    }

    public String getMindate() {
        return mindate;
    }

    public String getRegionID() {
        return regionID;
    }

    public void setMaxdate(String maxdate) {
        this.maxdate = maxdate;
    }

    public void setMindate(String mindate) {
        this.mindate = mindate;
    }

    public void setRegionID(String regionID) {
        this.regionID = regionID;
    }
}
