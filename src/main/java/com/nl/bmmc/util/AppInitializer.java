/*
 * Fills the static fields of AppConfig and AppState at startup from the given context: message
 * strings, storage paths, the package's version, pixel sizes of the display and of dimension
 * resources, and a cache-size setting. It then passes the telephony service to PhoneInfo. All of
 * this runs inside the constructor, so creating an instance is the initialization step. The
 * context must be an Activity, because the display size is read through its window manager.
 * setLoginInfo runs later on the same instance and builds the login request and current-info
 * objects in AppState from a RecordInfo, the PhoneInfo instance and the version values loaded
 * here.
 */
package com.nl.bmmc.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import com.base.utils.cfg.BaseProperties;
import com.nl.bistore.bmmc.pojo.CurrentInfo;
import com.nl.bistore.bmmc.pojo.LoginRequestInfo;
import com.nl.bistore.bmmc.pojo.OperatorInfo;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.core.PhoneInfo;
import com.nl.bmmc.core.RecordInfo;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;

/**
 * initialization app parameter
 */
public class AppInitializer {

    // context
    private Context context;

    // init app parameter
    public AppInitializer(Context context) {
        // The context is stored before loading, since every loader below reads resources through
        // this field.
        this.context = context;
        loadAppParams();
    }

    // init app parameter
    private void loadAppParams() {
        // init app string params
        loadStrings();

        // init version info
        loadVersionInfo();

        // init app parameter
        loadDimensions();

        loadUiCacheSize();

        // 初始化手机信息
        PhoneInfo.collectPhoneInfo((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE),
                context);
    }

    // 缓存大小
    private void loadUiCacheSize() {
        try {
            // The uiCacheSize string resource is stored in AppState.uiCacheSize; a non-numeric
            // value falls back to 3.
            AppState.uiCacheSize = Integer.parseInt(context.getResources().getString(
                    R.string.uiCacheSize));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is caught, so a missing resource also falls back to 3, the same way as
            // a non-numeric value.
            AppState.uiCacheSize = 3;
            Log.i("BMMC", "uiCacheSize配置异常！");
        }
    }

    // 应用版本信息
    private void loadVersionInfo() {
        PackageManager manager = context.getPackageManager();
        // If the package lookup fails, versionCode and versionName keep whatever values AppConfig
        // already held, and setLoginInfo later copies those into CurrentInfo.
        try {
            // 版本信息
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            AppConfig.versionCode = info.versionCode;// 版本号
            AppConfig.versionName = info.versionName;// 版本名称

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // init app parameter
    private void loadDimensions() {
        // Casting the context to Activity is a precondition of the constructor: an application or
        // service context throws ClassCastException here, and initialization stops after the
        // strings and version are loaded but before the rest.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        // Width and height are in pixels, stored in AppState.screenWidth and AppState.screenHeight.
        AppState.screenWidth = display.getWidth();
        AppState.screenHeight = display.getHeight();

        // getDimension returns a float in pixels, already scaled for the display; for example, a
        // 14dp resource on a density-3.0 screen gives 42.0.
        AppConfig.btnTextSize = context.getResources().getDimension(R.dimen.btnTextSize);
        AppConfig.chartTitleTextSize = context.getResources().getDimension(R.dimen.chartTitleTextSize);
        AppConfig.chartLabelsTextSize = context.getResources().getDimension(R.dimen.chartLabelsTextSize);
        AppConfig.chartLegendTextSize = context.getResources().getDimension(R.dimen.chartLegendTextSize);
        AppConfig.chartAxisTitleTextSize = context.getResources().getDimension(R.dimen.chartAxisTitleTextSize);
        AppConfig.textViewSize = context.getResources().getDimension(R.dimen.textViewSize);
        AppConfig.chartXLabelTextSize = context.getResources().getDimension(R.dimen.chartXLabelTextSize);
        AppConfig.chartYLabelTextSize = context.getResources().getDimension(R.dimen.chartYLabelTextSize);
        AppConfig.chartLineDegree = context.getResources().getDimension(R.dimen.chartLineDegree);
        AppConfig.chartLineTextSize = context.getResources().getDimension(R.dimen.chartLineTextSize);
        AppConfig.headTextSize = context.getResources().getDimension(R.dimen.headTextSize);
    }

    // init string
    private void loadStrings() {
        // 错误提示
        AppConfig.noDataMsg = context.getResources().getString(R.string.show_not_data);
        AppConfig.noMonthDataMsg = context.getResources().getString(R.string.show_not_month_data);
        AppConfig.noDataSmsMsg = context.getResources().getString(R.string.show_not_data_sms);
        AppConfig.serverErrorMsg = context.getResources().getString(R.string.show_server_error_msg);
        AppConfig.uploadErrorMsg = context.getResources().getString(R.string.show_app_upload_error_msg);
        AppConfig.appErrorMsg = context.getResources().getString(R.string.show_app_error_msg);
        AppConfig.onlyProvinceDataMsg = context.getResources().getString(R.string.show_only_province_data);
        AppConfig.logoutMsg = context.getResources().getString(R.string.show_logout_msg);

        // 弹框提示信息
        AppConfig.lastPageMsg = context.getResources().getString(R.string.show_last_page_msg);
        AppConfig.firstPageMsg = context.getResources().getString(R.string.show_first_page_msg);
        AppConfig.versionTitle = context.getResources().getString(R.string.show_version_title);
        AppConfig.noSdcardErrorMsg = context.getResources().getString(R.string.show_no_sdcard_error_msg);
        AppConfig.versionIsNewMsg = context.getResources().getString(R.string.show_version_is_new);
        AppConfig.cacheClearMsg = context.getResources().getString(R.string.show_cache_clear);

        // 区域划分
        AppConfig.areas = context.getResources().getStringArray(R.array.show_area);
        AppConfig.areaColors = context.getResources().getStringArray(R.array.show_area_color);

        // 初始化存储地址
        AppConfig.cachePath = context.getFilesDir().getParent() + File.separator + "bmmccache"
                + File.separator;
        // 保存图片
        AppConfig.imagePath = context.getFilesDir().getParent() + File.separator
                + BaseProperties.getProperty("images_store_location") + File.separator;
        // Unlike cachePath and imagePath, this path has no trailing separator, so code appending a
        // file name to it must add one.
        AppConfig.sdcardImagePath = Environment.getExternalStorageDirectory() + File.separator
                + BaseProperties.getProperty("store_location") + File.separator
                + BaseProperties.getProperty("images_store_location");
    }

    /**
     * Builds one OperatorInfo from the record and the PhoneInfo singleton and stores it in
     * AppState. With a null record, the operator ID, name and password are empty strings and the
     * phone number comes from the device. A record whose name is null is not equal to "", so that
     * null is kept rather than replaced by the device number.
     */
    public void setLoginInfo(RecordInfo recordInfo) {
        LoginRequestInfo loginRequestInfo = new LoginRequestInfo();

        // phone info object
        PhoneInfo phoneInfo = PhoneInfo.getInstance();
        // operator info object
        OperatorInfo operatorInfo = new OperatorInfo();
        operatorInfo.setImei(phoneInfo.getDeviceKey());
        // 操作员编号
        operatorInfo.setOperID(recordInfo == null ? "" : recordInfo.getTitle());
        // 操作员名称
        operatorInfo.setOperName(recordInfo == null ? "" : recordInfo.getStatus());
        // 没有记录或号码为空时使用手机号码
        operatorInfo.setPhoneNumber(recordInfo == null || "".equals(recordInfo.getName()) ? phoneInfo.getPhoneNumber() : recordInfo.getName());
        operatorInfo.setOperPwd(recordInfo == null ? "" : recordInfo.getDetail());
        operatorInfo.setImsi(phoneInfo.getDeviceId());
        // The same OperatorInfo instance goes into the login request here and into CurrentInfo
        // below, so a later change through either one is seen by both.
        loginRequestInfo.setOperatorInfo(operatorInfo);
        // 保存登录请求信息
        AppState.loginRequest = loginRequestInfo;

        // CurrentInfo Object
        CurrentInfo currentInfo = new CurrentInfo();
        // The int version code becomes its decimal string, so 12 becomes "12".
        currentInfo.setVersionCode("" + AppConfig.versionCode);
        currentInfo.setVersionID(AppConfig.versionName);
        currentInfo.setAppID(context.getResources().getString(R.string.app_id));
        currentInfo.setOperatorInfo(operatorInfo);
        AppState.currentInfo = currentInfo;
    }

}
