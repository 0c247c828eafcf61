/*
 * Hosts the topic (zhuanti) category page. onCreateView inflates jfzhuanti, fixes the parent
 * category id to "13", and places a ZhibiaoTypeFragment into contentFLayout with the "zhuanti"
 * tag, so that child fragment lists the children of category 13 and routes taps in zhuanti mode.
 * It logs how many milliseconds creating the view took.
 */
package com.nl.bmmc.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bmmc.activity.base.BaseFragment;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.util.AppConstants;
import com.xdl.bmmc.hn.activity.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 指标目录主页面
 */
public class ZhuanTiFragment extends BaseFragment
{
    private String defaultCateId = "";

    private String regionName = "当前区域";

    private  List<CateInfoBean> cateList;

    private Map<String, List<CateInfoBean>> cateMap = new HashMap<String, List<CateInfoBean>>();

    public DialogHelper2<ZhuanTiFragment> presenter = new DialogHelper2<ZhuanTiFragment>(this);
    
    private LinearLayout mainLayout; 
    
    LayoutInflater inflater = null;
    
    View rootView = null;

    private String selectedArea = "";
    

    private void showZhibiaoType(String cateId)
    {
        ZhibiaoTypeFragment newContent = new ZhibiaoTypeFragment();
        Bundle bun = new Bundle();
        bun.putString("cate_id", cateId);
        // This value matches the check in ZhibiaoTypeFragment, which selects the zhuantitype tile
        // layout and the special click routing. isMonth is not passed, so it reads as false.
        bun.putString("zhuanti", "zhuanti");
        newContent.setArguments(bun);
        // Queued child transactions are flushed first, so the replace acts on the current contents
        // of contentFLayout.
        getChildFragmentManager().executePendingTransactions();
        getChildFragmentManager().beginTransaction().replace( R.id.contentFLayout, newContent).commit();
    }
    
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.jfzhuanti, null);
        
        //获取开始时时间
        long startTime = new Date().getTime();
        
        // The parent id is hard-coded, so whatever cateId arrived before is replaced by "13" on
        // every view creation.
        defaultCateId = "13";
         cateList = AppConstants.cateInfoList;

        // 指标画布
        this.mainLayout = (LinearLayout)rootView.findViewById(R.id.mainLinearLayout);
        
        showZhibiaoType(defaultCateId);
        
        long endTime = new Date().getTime();
        // The difference of two Date millisecond values covers inflation and the child-fragment
        // commit, which runs asynchronously.
        Log.e("time",(endTime -startTime)+"miao");
        return rootView;

    }
}
