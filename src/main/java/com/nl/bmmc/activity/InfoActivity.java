package com.nl.bmmc.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.core.AppConfig;
import com.xdl.bmmc.hn.activity.R;

/**
 * 关于页面
 */
public class InfoActivity extends BaseActivity {

    private ImageView logoView;
    private TextView titleView;
    private TextView versionView;
    private TextView copyrightView;
    private TextView productView;

    void findViews() {
        this.logoView = (ImageView) findViewById(R.id.info_png);
        this.titleView = (TextView) findViewById(R.id.info_title_tv);
        this.versionView = (TextView) findViewById(R.id.info_version_tv);
        this.copyrightView = (TextView) findViewById(R.id.info_copy_tv);
        this.productView = (TextView) findViewById(R.id.info_product_tv);
    }

    void fillContent() {
        this.logoView.setImageResource(R.drawable.app_ioc);
        this.titleView.setText(R.string.show_info_title);
        // The version string is built each time the screen is created, e.g. versionName "2.1"
        // shows "版本：Ver 2.1".
        this.versionView.setText("版本：Ver "
                +AppConfig.versionName);
        this.copyrightView.setText(R.string.show_info_copy);
        this.productView.setText(R.string.show_info_product);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);

        // findViews must run first because fillContent writes to the fields it sets.
        findViews();
        fillContent();
    }

}
