/*
 * Shows the child categories of one parent category as a three-column grid of icon tiles and opens
 * a screen when a tile is tapped. onCreateView reads the parent id, a mode tag and a month flag
 * from the fragment arguments into fields, then filters the shared AppConstants.cateInfoList by
 * parent id. If nothing matches it shows an alert instead of the grid. CateAdapter builds each
 * tile, picks its icon by category name, and hands the tile to bindItemClick. The click listener
 * reads the same fields to choose between special web pages, ZhuantiActivity and
 * ZhibiaoListActivity.
 */
package com.nl.bmmc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nl.base.app.BaseFragment;
import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bmmc.appinfo.AppConfig;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.GuideOverlay;
import com.nl.bmmc.view.CustomWebView;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标目录类型子页面
 */
public class ZhibiaoTypeFragment extends BaseFragment
{
    /**
     * Parent category id taken from the "cate_id" argument; it stays null when no arguments are
     * given, which yields an empty grid.
     */
    private String cateId;
    /**
     * Mode tag from the "zhuanti" argument; only the exact value "zhuanti" switches both the tile
     * layout and the click routing.
     */
    private String zhuantiTag;
    /**
     * Chooses the "y_" or "d_" region prefix on the non-zhuanti path; it defaults to false.
     */
    private boolean isMonth;
    /**
     * 根据聚合类型标识获取二级目录
     * 
     * @param superCateId
     * @return
     */
    private List<CateInfoBean> getCategoriesBySuperId(String superCateId)
    {
        List<CateInfoBean> cateinfoBeans = new ArrayList<CateInfoBean>();
        if (AppConstants.cateInfoList != null
                && AppConstants.cateInfoList.size() > 0)
        {
            // Scans the whole shared list and keeps matches in list order, so the grid follows the
            // order of AppConstants.cateInfoList. A null or empty list gives an empty result,
            // never null.
            for (int i = 0; i < AppConstants.cateInfoList.size(); i++)
            {
                CateInfoBean cateinfoBean = AppConstants.cateInfoList.get(i);
                // A null superCateId matches nothing, because equals(null) is false, so no
                // arguments leads to the alert branch.
                if (cateinfoBean.getSuper_Cate_Id().equals(superCateId))
                {
                    cateinfoBeans.add(cateinfoBean);
                }
            }
        }
        return cateinfoBeans;
    }

    /**
     * 类型单击监听
     */
    private void bindItemClick(LinearLayout layout, final CateInfoBean cateInfo)
    {
        // The listener goes on the tile's inner layout rather than on GridView item clicks. Each
        // getView call replaces the listener, so a recycled tile always opens its current
        // category.
        layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	Intent intent;
            	// The operator region is read at click time and is sent unchanged on the zhuanti
            	// path.
            	String region = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode();
            	if(zhuantiTag != null && zhuantiTag.equals("zhuanti")){
            		// In zhuanti mode, four category names each start their own screen and return
            		// early, so they skip the id, area_id and name extras set below.
            		if(cateInfo.getCate_Name().equals("微营销")){
            			intent = new Intent(mActivity,WorkOrderActivity.class);
            			startActivity(intent);
            			return;
            		}
            		else if(cateInfo.getCate_Name().equals("预警指标")){
            			String operID = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
            			intent = new Intent(mActivity,CustomWebView.class);
            			// Math.random() gives a different version value on every click. The URL
            			// carries the region and operator id, for example region R gives
            			// "...?version=0.42&region=R&operid=..."
            			String url = AppConfig.warningUrl+"?version="+Math.random()+"&region="+region+"&operid="+operID;
            			Log.e("预警指标URL", url);
            			intent.putExtra("url", url);
            			startActivity(intent);
            			return;
            		}
            		else if(cateInfo.getCate_Name().equals("服务管理周报")){
            			intent = new Intent(mActivity,CustomWebView.class);
            			intent.putExtra("rpt_name", "服务管理周报");
            			String operID = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
            			String url = AppConfig.testUrl+"&operId="+operID+"&version=old";
            			Log.e("服务管理周报Url", url);
            			intent.putExtra("url", url);
            			startActivity(intent);
            			return;
            		}
            		else if(cateInfo.getCate_Name().equals("5G专题")||cateInfo.getCate_Name().equals("降档控损")){
            			intent = new Intent(mActivity,CustomWebView.class);
            			intent.putExtra("rpt_id", cateInfo.getCate_Id());
            			intent.putExtra("rpt_name", cateInfo.getCate_Name());
            			startActivity(intent);
            			return;
            		}
            		else{
            			// Every other zhuanti category falls through to the shared extras below
            			// with the raw, unprefixed region.
            			intent = new Intent(mActivity,ZhuantiActivity.class);
            		}
                 }else{
                	 // The region code gets a period prefix. A region "R" becomes "y_R" when
                	 // isMonth is true and "d_R" otherwise.
                	 if(isMonth){
                		 region = "y_"+region;
                	 }else{
                		 region = "d_"+region;
                	 }
                	 intent = new Intent(mActivity, ZhibiaoListActivity.class);
                 }
                // Both ZhuantiActivity and ZhibiaoListActivity receive the same three extras: id,
                // area_id and name.
                intent.putExtra("id", cateInfo.getCate_Id());
                intent.putExtra("area_id", region);

                intent.putExtra("name", cateInfo.getCate_Name());
                startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View zhibiaoTypeView = inflater.inflate(R.layout.zhibiaotype, container, false);
        // The top bar of the shared zhibiaotype layout is hidden in this fragment.
        zhibiaoTypeView.findViewById(R.id.top_layout).setVisibility(View.GONE);
        GridView cateGridView;

        // mActivity must be set before the adapter and the click listener are created, because
        // both use it.
        mActivity = getActivity();
        mContext = mActivity;
        Bundle extras = getArguments();
        if (extras != null)
        {
        	cateId = (String)extras.get("cate_id");
        	zhuantiTag = (String)extras.get("zhuanti");
        	// If the flag is missing, getBoolean falls back to false, which selects the daily "d_"
        	// prefix.
        	isMonth = extras.getBoolean("isMonth", false);
        }

        List<CateInfoBean> cateGrideviewList;
        cateGrideviewList = getCategoriesBySuperId(cateId);
        if (cateGrideviewList != null && cateGrideviewList.size() != 0)
        {
            cateGridView = (GridView)zhibiaoTypeView.findViewById(R.id.gridview);

            cateGridView.setVisibility(View.VISIBLE);

            // 设置间隙的距离
            cateGridView.setVerticalSpacing(10);

            // 设置显示网格的数目
            cateGridView.setNumColumns(3);

            // 设置布局的位置，这里是可中等位置
            cateGridView.setGravity(Gravity.CENTER);

            // 设置默认的背景
            cateGridView.setBackgroundColor(Color.WHITE);

            // 设置padding
            cateGridView.setPadding(15, 15, 15, 15);
            // These settings apply only when there are categories; in the empty case the grid
            // keeps its layout defaults.
            cateGridView.setClickable(true);
            cateGridView.setSelected(true);
            // 设置适配器
            cateGridView.setAdapter(new CateAdapter(mActivity, cateGrideviewList));

        }
        else
        {
            // An empty category list shows a single-button dialog, and the inflated view is still
            // returned.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示");
            builder.setMessage("当前地市下没有配置指标类型，请联系管理员添加！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface arg0, int arg1)
                {
                    arg0.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();

        }
        // The overlay key joins a fixed prefix with cateId, so each parent category has its own
        // key. For example, cateId "13" gives "ZhibiaoTypeActivity13", and a null id gives
        // "ZhibiaoTypeActivitynull".
        GuideOverlay.showOnceOverlay(mActivity, R.id.mainnew, R.drawable.xinshou2,
                "FirstLogin", "ZhibiaoTypeActivity"+cateId);
        return zhibiaoTypeView;
    }

    /**
     * Inner (non-static) adapter, so getView can read zhuantiTag and call bindItemClick on the
     * enclosing fragment.
     */
    public class CateAdapter extends BaseAdapter
    {
        LayoutInflater inflater = null;
        private Context context;
        private List<CateInfoBean> cates;

        public CateAdapter(Context context, List<CateInfoBean> cates)
        {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.cates = cates;
        }

        @Override
        public int getCount()
        {
            return cates.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Positions at or past the end return null. A negative position still reaches
            // cates.get and throws.
            if (position >= getCount())
            {
                return null;
            }

            return cates.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;

            // The layout is chosen only when a new view is inflated. A recycled convertView keeps
            // the layout it was first given, which matches as long as zhuantiTag does not change.
            if (view == null)
            {
            	if(zhuantiTag != null && zhuantiTag.equals("zhuanti")){
            		view = LayoutInflater.from(context).inflate(R.layout.zhuantitype, null);
            	}else{
                    view = LayoutInflater.from(context).inflate(R.layout.grideview004, null);
            	}
            }


            // 设置子项绑定子视图
            LinearLayout listView = (LinearLayout)view.findViewById(R.id.pl_list_tyle);

            // The tag holds the position at which this view was last bound.
            view.setTag(position);
            TextView name = null;
            ImageView functionPic = null;
            final CateInfoBean cateInfo = cates.get(position);

            name = (TextView)view.findViewById(R.id.pl_oper);
            functionPic = (ImageView)view.findViewById(R.id.img_kpi);
            String cateName = cateInfo.getCate_Name();
            name.setText(cateName);

            // Icons are chosen by exact category-name match. Any name not listed falls back to
            // zhibiao11, the same icon as the first entry.
            if ("总体经营情况".equals(cateName))
            {
                functionPic.setImageResource(R.drawable.zhibiao11);
            }
            else if ("市场份额".equals(cateName))
            {
                functionPic.setImageResource(R.drawable.zhibiao22);
            }
            else if ("存量经营".equals(cateName))
            {
                functionPic.setImageResource(R.drawable.zhibiao33);
            }
            else if ("流量经营".equals(cateName))
            {
                functionPic.setImageResource(R.drawable.zhibiao44);
            }
            else if ("数据业务经营".equals(cateName))
            {
                functionPic.setImageResource(R.drawable.zhibiao55);
            }
            else if ("集客经营".equals(cateName))
            {
                functionPic.setImageResource(R.drawable.zhibiao66);
            }
            else if ("宽带经营".equals(cateName))
            {
                functionPic.setImageResource(R.drawable.zhibiao77);
            }
            else if ("家庭宽带经营(不含商务宽带)".equals(cateName))
            {
                functionPic.setImageResource(R.drawable.zhibiao88);
            }
            else if("存量".equals(cateName)){
                functionPic.setImageResource(R.drawable.img_cl);
            }
            else if("流量".equals(cateName)){
                functionPic.setImageResource(R.drawable.img_ll);
            }
            else if("终端".equals(cateName)){
                functionPic.setImageResource(R.drawable.img_zd);
            }
            else if("渠道".equals(cateName)){
                functionPic.setImageResource(R.drawable.img_qd);
            }
            else if("4G".equals(cateName)){
                functionPic.setImageResource(R.drawable.img_wl);
            }
            else if("携转".equals(cateName)){
                functionPic.setImageResource(R.drawable.img_sgs);
            }
            else if("网络故障".equals(cateName)){
                functionPic.setImageResource(R.drawable.wlgz);
            }
            else if("校园营销".equals(cateName)){
                functionPic.setImageResource(R.drawable.img_xy);
            }
            else if("指标审核".equals(cateName)){
                functionPic.setImageResource(R.drawable.shenghe);
            }
            else if("活动监控".equals(cateName)){
                functionPic.setImageResource(R.drawable.img_hdjk);
            }
            else if("微营销".equals(cateName)){
                functionPic.setImageResource(R.drawable.img_wyx);
            }
            else if("海分监控".equals(cateName)){
                functionPic.setImageResource(R.drawable.img_hfjk);
            }
            else if("预警指标".equals(cateName)){
                functionPic.setImageResource(R.drawable.img_yjzb);
            }
            else if("海分网格".equals(cateName)){
                functionPic.setImageResource(R.drawable.hfwg);
            }
            else if("服务管理周报".equals(cateName)){
                functionPic.setImageResource(R.drawable.fwglzb);
            }
            else if("5G专题".equals(cateName)){
                functionPic.setImageResource(R.drawable.fivegzt);
            }
            else if("降档控损".equals(cateName)){
                functionPic.setImageResource(R.drawable.jdks);
            }
            else{
            	functionPic.setImageResource(R.drawable.zhibiao11);
            }

            bindItemClick(listView, cateInfo);
            return view;
        }

    }
}
