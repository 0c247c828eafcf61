/*
 * Gathers shared constants: the default homepage menu id, tags that label log output for the
 * server, export and web applications, an "all" selection value in int and String forms, and
 * paging sizes.
 */
package com.nl.bistore.bmmc.pojo;

public class ConstantSys {
    public static final int DEFAULT_HOMEPAGE_ID = 30; // 默认首页菜单ID
    public static final int FUNC_MGR = 3;
    public static final String LOG_FLAG_APP = "SERVER_APP";
    public static final String LOG_EXPMGR_APP = "EXP-APP";
    public static final String LOG_WEB_APP = "WEB-APP";
    public static final int ALL_VALUE_INT = -9999; // 全部
    /**
     * String form of ALL_VALUE_INT, so a selection read either as an int or as text can be
     * compared against the same -9999.
     */
    public static final String ALL_VALUE_STRING = "-9999"; // 全部
    public static final String DQM_SELECT_UNCLEAR_NAME = "\ufffd\ufffd\ufffd\ufffd";
    public static final String DQM_SELECT_UNCLEAR_ID = "-9997";
    public static final String DQM_SELECT_TEXT = "\ufffd\ufffd\u0461\ufffd\ufffd";
    public static final int PAGE_NO = 10;
    /**
     * PAGE_RECORDS and PAGE_NUM are static but not final, so any code can change them at runtime,
     * and every later reader sees the new value.
     */
    public static int PAGE_RECORDS = 15; // 分页记录数
    public static int PAGE_NUM = 20; // 分页页数
}
