/*
 * Holds one campus record for a region and county: student and enrollment counts, flags for
 * whether the mobile, telcon and union networks are present, whether the campus is covered and
 * live, and four counters for each of those three networks. Every field is read and written only
 * through plain getters and setters, with no checks or derived values. A field keeps its Java
 * default (null for Strings, 0 for numbers) until its setter runs. The list field lets one bean
 * carry nested rows next to its own values.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class CollegePlanBean implements Serializable {
    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String region_id; // 地市
    private String region_name; // 地市名称
    private String school_id; // 校园ID
    private String school_name; // 校园名称
    private String area_id; // 区县
    private String area_name; // 区县名称
    /**
     * Student and enrollment counts are long rather than int, so counts above 2,147,483,647 still
     * fit.
     */
    private long student_num; // 学生数
    private long enroll_num;
    /**
     * Kept as a String; no time format is parsed or checked here.
     */
    private String min_time;
    /**
     * The network, coverage and live flags are ints, not booleans, and their setters accept any
     * int. Callers decide what each value means; an unset flag reads 0.
     */
    private int is_mobile; // 是否移动网
    private int is_telcon; // 是否电信网
    private int is_union; // 是否联通网
    private int is_cover; // 是否覆盖
    private int is_live;
    private String open_time; // 开通时间
    /**
     * The same four counters (wlan, ka, bind, except) repeat for each network under the prefixes
     * mobile_, telcon_ and union_, so a change to one group usually needs matching changes to the
     * other two.
     */
    private int mobile_wlan;
    private int mobile_ka;
    private int mobile_bind;
    private int mobile_except;
    private int telcon_wlan;
    private int telcon_ka;
    private int telcon_bind;
    private int telcon_except;
    private int union_wlan;
    private int union_ka;
    private int union_bind;
    private int union_except;
    private String remark; // 备注
    /**
     * Raw List: element types are not checked, so callers must cast what they read.
     */
    private List list;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public long getEnroll_num() {
        return enroll_num;
    }

    public int getIs_cover() {
        return is_cover;
    }

    public int getIs_live() {
        return is_live;
    }

    public int getIs_mobile() {
        return is_mobile;
    }

    public int getIs_telcon() {
        return is_telcon;
    }

    public int getIs_union() {
        return is_union;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up in this bean.
     */
    public List getList() {
        return list;
    }

    public String getMin_time() {
        return min_time;
    }

    public int getMobile_bind() {
        return mobile_bind;
    }

    public int getMobile_except() {
        return mobile_except;
    }

    public int getMobile_ka() {
        return mobile_ka;
    }

    public int getMobile_wlan() {
        return mobile_wlan;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public long getStudent_num() {
        return student_num;
    }

    public int getTelcon_bind() {
        return telcon_bind;
    }

    public int getTelcon_except() {
        return telcon_except;
    }

    public int getTelcon_ka() {
        return telcon_ka;
    }

    public int getTelcon_wlan() {
        return telcon_wlan;
    }

    public int getUnion_bind() {
        return union_bind;
    }

    public int getUnion_except() {
        return union_except;
    }

    public int getUnion_ka() {
        return union_ka;
    }

    public int getUnion_wlan() {
        return union_wlan;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setEnroll_num(long enroll_num) {
        this.enroll_num = enroll_num;
    }

    public void setIs_cover(int is_cover) {
        this.is_cover = is_cover;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }

    public void setIs_mobile(int is_mobile) {
        this.is_mobile = is_mobile;
    }

    public void setIs_telcon(int is_telcon) {
        this.is_telcon = is_telcon;
    }

    public void setIs_union(int is_union) {
        this.is_union = is_union;
    }

    /**
     * Keeps the caller's list reference; later changes the caller makes to that list are seen
     * through getList.
     */
    public void setList(List list) {
        this.list = list;
    }

    public void setMin_time(String min_time) {
        this.min_time = min_time;
    }

    public void setMobile_bind(int mobile_bind) {
        this.mobile_bind = mobile_bind;
    }

    public void setMobile_except(int mobile_except) {
        this.mobile_except = mobile_except;
    }

    public void setMobile_ka(int mobile_ka) {
        this.mobile_ka = mobile_ka;
    }

    public void setMobile_wlan(int mobile_wlan) {
        this.mobile_wlan = mobile_wlan;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public void setStudent_num(long student_num) {
        this.student_num = student_num;
    }

    public void setTelcon_bind(int telcon_bind) {
        this.telcon_bind = telcon_bind;
    }

    public void setTelcon_except(int telcon_except) {
        this.telcon_except = telcon_except;
    }

    public void setTelcon_ka(int telcon_ka) {
        this.telcon_ka = telcon_ka;
    }

    public void setTelcon_wlan(int telcon_wlan) {
        this.telcon_wlan = telcon_wlan;
    }

    public void setUnion_bind(int union_bind) {
        this.union_bind = union_bind;
    }

    public void setUnion_except(int union_except) {
        this.union_except = union_except;
    }

    public void setUnion_ka(int union_ka) {
        this.union_ka = union_ka;
    }

    public void setUnion_wlan(int union_wlan) {
        this.union_wlan = union_wlan;
    }

}
