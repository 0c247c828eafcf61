package com.nl.bmmc.util;

import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bistore.bmmc.pojo.KpiDataBean;
import com.nl.bistore.bmmc.pojo.MainFunBean;
import com.nl.bistore.bmmc.pojo.XinChunBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统信息
 *
 */
public class AppConstants {

    /** 用户归属区域编码 */
    public static String areaCode = "HNAC";
    /** 用户归属区域类型 */
    public static String areaType = "1";
    /** 用户归属省份名称 */
    public static String provinceName = "全省";
    /** 地市编码 */
    public static final String[] regionCodes = { "HNAC", "HNSY", "HNTC", "HNTZ", "HNWC", "HNWN", "HNBS", "HNBT", "HNCJ", "HNCM", "HNDA",
            "HNDF", "HNDZ", "HNHK", "HNLD", "HNLG", "HNLS", "HNQH", "HNQZ" };
    /** 地市名称 */
    public static final String[] regionNames = { "全省", "三亚", "屯昌", "五指山", "文昌", "万宁", "白沙", "保亭", "昌江", "澄迈", "定安", "东方",
            "儋州", "海口", "乐东", "临高", "陵水", "琼海", "琼中" };
    /** 机构编码 */
    public static String[] orgCodes = { "1000250", "1000510", "1000511", "1000512", "1000513", "1000514", "1000515", "1000516", "1000517",
            "1000518", "1000519", "1000523", "1000527" };
    /** 地市名称 */
    public static final String[] cityNames = { "南京市", "无锡市", "镇江市", "苏州市", "南通市", "扬州市", "盐城市", "徐州市", "淮安市", "连云港市", "常州市",
            "泰州市", "宿迁市" };
    /** 省分信息集合 */
    public static Map<String, Map<String, String>> regionMap = new LinkedHashMap<String, Map<String, String>>();
    /** 新春列表 */
    public static List<XinChunBean> xinChunList = new ArrayList<XinChunBean>();

    /** Tab名称 */
    public static final String[] tabTitles = { "全部", "我的发起", "我的待办", "我的关注", "已完成", "已结束" };
    /** 状态码 */
    public static final String[] statusCodes = { "-1", "0", "1", "2", "3", "4" };
    /** 选中区域 */
    public static String selectedArea = "";
    /** 选中时间 */
    public static String selectedDate = "";
    /** 选中关键字 */
    public static String selectedKeyword = "";
    /** 待办工单ID集合 */
    public static final List<String> pendingIds = new ArrayList<>();
    /** 已选中数据ID集合 */
    public static final List<String> selectedIds = new ArrayList<>();

    /** 页索引 */
    public static int pageIndex = 0;
    /** 页大小 */
    public static int pageSize = 0;
    /** 总数 */
    public static int totalCount = 0;

    /** 当前Tab */
    public static int currentTab = 0;
    /** 已选中Item位置 */
    public static int selectedPosition = 0;

    /** -筛选-审批名称 */
    public static String filterName = "";
    /** -筛选-审批结果 */
    public static String filterCode = "";
    /** -筛选-开始时间 */
    public static String startDate = "";
    /** -筛选-结束时间 */
    public static String endDate = "";
    /** 搜索文本 */
    public static String searchText = "";

    /** 类型信息列表 */
    public static List<CateInfoBean> cateInfoList = new ArrayList<>();
    /** 主功能列表 */
    public static List<MainFunBean> mainFunList = new ArrayList<>();
    /** 产品业务信息列表 */
    public static List<KpiDataBean> kpiDataList = new ArrayList<>();
}
