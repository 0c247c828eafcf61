/*
 * Builds a row of radio buttons for the sub-categories of a fixed parent category and shows a
 * child type fragment beneath it. onCreateView inflates the layout, takes the category list from
 * AppConstants and calls buildCateButtons. That method filters the parent's children, adds one
 * button per child with separators between them, creates a CategoryView, installs the type
 * fragment and checks the first button. The shared checkListener restyles buttons and records the
 * chosen category in query, title and currentCateId. From the second check on, it also tells the
 * CategoryView to load data or show its empty state.
 */
package com.nl.bmmc.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bistore.bmmc.pojo.DimBean;
import com.nl.bistore.bmmc.pojo.QueryBean;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.view.CategoryView;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhiBiaoFragment extends Fragment implements CategoryView.CategorySelectListener {

	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	private RadioGroup categoryGroup;
	private ImageView separatorView;
	private RadioButton radioButton;
	// 详情按钮
	private TextView detailView;
	// 主页面的主moreinfo
	private LinearLayout mainLayout;
	/**
	 * Rebuilt on every check with the chosen category's id and title.
	 */
	private QueryBean query = null;
	private String cateId = "";
	private String title = "当前区域";
	private String currentCateId;
	private String lastCateId = "";
	/**
	 * Lets the automatic check of the first button in buildCateButtons pass without a reload.
	 * Every later check triggers one.
	 */
	private boolean firstSelection = true;
	// 存放指标类别的button
	private List<RadioButton> radioButtons = new ArrayList<RadioButton>();
	// 指标集合 根据父类别获取子类别
	private Map<String, List<CateInfoBean>> cateGroups = new HashMap<String, List<CateInfoBean>>();
	// 辅助生成器
	public DialogHelper2<ZhiBiaoFragment> presenter = new DialogHelper2<ZhiBiaoFragment>(this);
	LayoutInflater inflater = null;
	View rootView = null;// 与布局文件建立关系
	private List<CateInfoBean> cateInfos;
	private CategoryView categoryView;

	/**
	 * 计算TextView显示需要的宽
	 * 
	 * @param size
	 *            字体大小
	 * @param content
	 *            文本
	 */
	private int measureTextWidth(float size, String content) {
		Paint paint = new Paint();
		paint.setTextSize(size);

		// Adds the font size as padding to the measured width. For example, size 20 with a
		// measured 40 px returns 60.
		return (int) (paint.measureText(content) + size);
	}

	/**
	 * 填充数据列表百分比统计系列TypeFragment
	 * */
	private void showTypeFragment() {
		ZhibiaoTypeFragment percentFragment = new ZhibiaoTypeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("cate_id", cateId);
		bundle.putBoolean("isMonth", true);
		percentFragment.setArguments(bundle);

		// Flushes pending child transactions before the replace, so an earlier one cannot run
		// after it.
		getChildFragmentManager().executePendingTransactions();
		// Replaces whatever fragment is in the content frame. The child receives cate_id set to
		// the parent id and isMonth set to true.
		getChildFragmentManager().beginTransaction().replace(R.id.contentFLayout, percentFragment)
				.commit();
	}

	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			RadioButton radioBtn = (RadioButton) buttonView;
			if (isChecked) {
				radioBtn.setBackgroundResource(R.drawable.rtbtnselected2);
				radioBtn.setBackgroundColor(getResources().getColor(R.color.beijin));
				radioBtn.setTextColor(Color.WHITE);
				query = new QueryBean();
				DimBean currentDimBean = new DimBean();
				// The tag holds the category id set in buildCateButtons. The button text supplies
				// the title, including any padding spaces.
				currentDimBean.setCate_Id(radioBtn.getTag().toString());
				currentDimBean.setTitle(radioBtn.getText().toString());
				title = currentDimBean.getTitle();
				currentCateId = currentDimBean.getCate_Id();
				query.setDimBean(currentDimBean);

				lastCateId = currentDimBean.getCate_Id();

				// 首次选中只记录，不触发视图更新
				if (firstSelection) {
					firstSelection = false;
				} else {
					// Category "365" shows the CategoryView's empty state, and every other id asks
					// it to load data. categoryView exists by now because buildCateButtons creates
					// it before checking the first button.
					if ("365".equals(currentDimBean.getCate_Id())) {
						categoryView.showNoData();
					} else {
						categoryView.loadData();
					}
				}

			} else {
				// Unchecked buttons lose their background and turn black, so only the checked one
				// stays highlighted.
				radioBtn.setBackgroundDrawable(null);
				radioBtn.setTextColor(Color.BLACK);
			}
		}
	};

	/**
	 * 加载主月日标题指标集合
	 * */
	private void buildCateButtons(String cateId) {

		// Only the tracking list is reset; views already added to categoryGroup stay in place.
		radioButtons.clear();// radioButton数组初始化

		List<CateInfoBean> cates = findSubCates(cateId);

		if (cates != null && cates.size() > 0) {
			// 设置二级指标选择Button
			RadioGroup.LayoutParams paramsRg = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, 50);
			RadioButton firstRadioBtn = null;
			for (int i = 0; i < cates.size(); i++) {
				//每个选项，及其分割线
				RadioGroup.LayoutParams paramsRb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
				paramsRb.gravity = Gravity.CENTER;
				radioButton = new RadioButton(rootView.getContext());
				radioButtons.add(radioButton);
				// Caps the size used for measuring at 20 px. With 20 px, the padding test below
				// compares the measured width plus 20 against 60, so names measuring 40 px or less
				// get two spaces on each side.
				float textSizePx = radioButton.getTextSize() > 20 ? 20 : radioButton.getTextSize();
				int width = measureTextWidth(textSizePx, cates.get(i).getCate_Name().toString());
				radioButton.setText(cates.get(i).getCate_Name());
				if (width <= textSizePx * 3) {
					radioButton.setText("  " + cates.get(i).getCate_Name() + "  ");
				}
				// 如果是3个汉字或3个汉字以下填补两个空格（1个汉字长度），否则不填去
				radioButton.setBackgroundResource(R.drawable.rtbtnselected2);
				radioButton.setBackgroundColor(getResources().getColor(R.color.beijin));

				radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
				radioButton.setTextSize(14);
				radioButton.setTag(cates.get(i).getCate_Id());
				radioButton.setSingleLine();
				radioButton.setLayoutParams(paramsRb);
				radioButton.setTextColor(Color.BLACK);
				radioButton.setGravity(Gravity.CENTER);
				categoryGroup.addView(radioButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				radioButton.setOnCheckedChangeListener(checkListener);

				// Separators go only between buttons, so three sub-categories give two separators.
				if(cates.size()-1>i){
					//分割线
					separatorView = new ImageView(rootView.getContext());
					separatorView.setPadding(5,5,5,5);
					separatorView.setImageResource(R.drawable.topmenud);
					LinearLayout.LayoutParams paramsSep = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					paramsSep.setMargins(5,0,5,0);
					paramsSep.gravity = Gravity.CENTER;
					categoryGroup.addView(separatorView, paramsSep);
				}

				// Only the first button keeps its highlighted background; the others get theirs
				// only when the listener restyles them on check.
				if (i == 0) {
					firstRadioBtn = radioButton;
				} else {
					radioButton.setBackgroundDrawable(null);
				}
			}
			//更新 categoryView 的值
			String cateValues[] = new String[cates.size()];
			for (int i = 0; i < cates.size(); i++){
				cateValues[i] = cates.get(i).getCate_Name();
			}
			// Created before the first button is checked, so the listener has a view to call on
			// later checks.
			categoryView = new CategoryView(rootView.getContext());

			showTypeFragment();
			// Fires checkListener, which, with firstSelection still true, only records the
			// category.
			firstRadioBtn.setChecked(true);
		}
	}

	/**
	 * 查找cateId的二级指标
	 * */
	private List<CateInfoBean> findSubCates(String cateId) {
		// Never returns null. With no category list or no matches the result is empty, and
		// buildCateButtons then adds nothing.
		List<CateInfoBean> subCates = new ArrayList<CateInfoBean>();
		if (cateInfos != null && cateInfos.size() > 0) {
			for (int i = 0; i < cateInfos.size(); i++) {
				CateInfoBean currentCate = cateInfos.get(i);
				if (currentCate.getSuper_Cate_Id().equals(cateId)) {
					subCates.add(currentCate);
				}
			}
		}
		return subCates;
	}

	@Override
	public void onCategorySwitch(int type) {
		// A positive type checks the first button and a negative type checks the second, each only
		// if it is not already checked. Zero does nothing, and the negative case needs at least
		// two sub-category buttons.
		if(type > 0 && !radioButtons.get(0).isChecked()){
			radioButtons.get(0).setChecked(true);
		}
		else if(type < 0 && !radioButtons.get(1).isChecked()){
			radioButtons.get(1).setChecked(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;
		// Inflated without a parent, so the root element's own layout parameters are not applied.
		rootView = inflater.inflate(R.layout.zhibiao, null);// 与布局文件建立关系

		long t = new Date().getTime();
		// Fixed parent category whose children become the buttons.
		cateId = "23";// 主标题请示ID
		cateInfos = AppConstants.cateInfoList;

		// 初始化UI组件和数据
		categoryGroup = (RadioGroup) rootView.findViewById(R.id.main_radio);
		// The button row is hidden, so the buttons are created and receive checks without being
		// shown.
		categoryGroup.setVisibility(View.GONE);
		detailView = (TextView) rootView.findViewById(R.id.btn_detail);

		mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLinearLayout);

		buildCateButtons(cateId);// 指标数据,根据主标题ID获取二级指标

		// Logs how long view creation took, in milliseconds.
		Log.e("time", new Date().getTime() - t + "miao");
		return rootView;
	}

}
