/*
 * Process-wide static settings with no instances. They cover version info, text and chart sizes,
 * message texts, region lists, storage paths and update-download state. Fields without an
 * initializer are null, 0 or false until assigned. For example, WelcomeActivity.checkUpdate
 * compares versionName with the server's version name, writes downloadUrl, and shows
 * versionIsNewMsg. Because it extends AppConfig2, the operator fields of AppConfig2 can also be
 * read as AppConfig fields.
 */
package com.nl.bmmc.core;

/**
 * 应用全局配置：版本、提示文字、字体大小、存储路径。
 * 大部分值由 util/AppInitializer 从资源中填入，登录流程再填入角色等信息。
 * 继承 AppConfig2，使 AppConfig.regionCode 读到登录时写入的操作员地市编码。
 */
public class AppConfig extends AppConfig2 {

    /** 版本号 */
    public static int versionCode;
    /** 版本名称 */
    public static String versionName;

    // 字体及图表尺寸（像素），AppInitializer 从 dimens 读入
    public static float btnTextSize;
    /**
     * Chart text sizes are in pixels, so they already include screen density and need no further
     * scaling.
     */
    public static float chartTitleTextSize;
    public static float chartLabelsTextSize;
    public static float chartLegendTextSize;
    public static float chartAxisTitleTextSize;
    public static float textViewSize;
    public static float chartXLabelTextSize;
    public static float chartYLabelTextSize;
    /** 图表点样式大小 */
    public static float chartLineDegree;
    /** 图表数值文字大小 */
    public static float chartLineTextSize;
    public static float headTextSize;
    /** 图表是否显示坐标轴 */
    public static boolean SHOW_AXES = true;

    // 提示信息，AppInitializer 从 strings 读入；"#" 处替换为日期
    public static String noDataMsg;
    /**
     * Message texts stay null until loaded, so any use before initialization shows or joins
     * "null".
     */
    public static String noMonthDataMsg;
    public static String noDataSmsMsg;
    public static String serverErrorMsg;
    public static String uploadErrorMsg;
    public static String appErrorMsg;
    public static String onlyProvinceDataMsg;
    public static String logoutMsg;
    public static String lastPageMsg;
    public static String firstPageMsg;
    public static String versionTitle;
    public static String noSdcardErrorMsg;
    /**
     * Shown as a toast when the server's version name equals the installed one.
     */
    public static String versionIsNewMsg;
    public static String cacheClearMsg;

    /** 地市 "名称#编码" */
    public static String[] areas;
    /** 地市颜色 "编码#颜色序号" */
    public static String[] areaColors;

    /** 对象缓存目录，以分隔符结尾 */
    public static String cachePath;
    /** 本机图片目录，以分隔符结尾 */
    public static String imagePath;
    /** SD卡图片目录 */
    public static String sdcardImagePath;

    // 错误提示
    public static String requestErrorMsg = "网络连接异常，请稍后再试";
    /**
     * These error texts have fixed defaults, so they are usable before any loading and can be
     * reassigned at run time.
     */
    public static String loginErrorMsg = "用户名或密码错误";
    public static String authErrorMsg = "身份认证失败";
    public static String syncErrorMsg = "数据同步失败";
    public static String userErrorMessage = "用户信息异常，请与管理员联系";
    public static String loginWarnMessage = "自动登录失败，请重新登录";

    /** 最近一次登录失败的原因 */
    public static String lastLoginMsg;
    /** 当前用户的角色id，逗号分隔 */
    public static String roleIds;

    /** 新版本安装包下载地址 */
    public static String downloadUrl;
    /** 是否正在下载新版本 */
    public static boolean isDownloading;

    /** 保存已安装版本号的配置文件名及键名（引导页用） */
    public static String versionPrefKey = "appVersion";
}
