/*
 * Builds this screen's category tabs from the shared category list and hands the content area to a
 * child fragment. onCreateView takes the children of root id "11" and keeps only id "17".
 * buildRadioButtons then makes one styled RadioButton per kept entry, with separators between
 * them, in a radio group that stays hidden. It loads ZhibiaoTypeFragment and checks the first
 * button. checkedListener turns each check into a new QueryBean and restyles the buttons. After
 * the first check, which only clears firstCheck, it tells the CategoryView to load data or show no
 * data. onCategorySwitch moves the selection by index.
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

public class DayZhiBiaoFragment extends Fragment implements CategoryView.CategorySelectListener{
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	/***
	 * 主RadioGroup
	 */
	private RadioGroup radioGroup;
	private ImageView separatorImage;

	/*** 查询对象 */
	private QueryBean query = null;

	/*** 父菜单ID */
	private String rootCateId = "";
	/***
	 * 选中的菜单ID
	 */
	private String selectedCateId;

	private String currentTitle = "当前区域";

	/**
	 * 记录的上个被点击的cateId
	 */
	private String lastCateId = "";

	private TextView detailText;
	private LinearLayout mainLayout;

	private List<CateInfoBean> cateList;
	/***
	 * 所有主RadioButton
	 */
	private List<RadioButton> radioButtons = new ArrayList<RadioButton>();
	/***
	 * 第一次初始化标志
	 */
	private boolean firstCheck = true;

	private Map<String, List<CateInfoBean>> cateMap = new HashMap<String, List<CateInfoBean>>();
	private RadioButton radioButton;
	/*** 辅助Dialog对象 */
	public DialogHelper2<DayZhiBiaoFragment> holder = new DialogHelper2<DayZhiBiaoFragment>(
			this);

	LayoutInflater inflater = null;
	View rootView = null;
	private CategoryView categoryView;

	/**
	 * Returns the text's width at the given size plus one extra size of padding, truncated to int;
	 * e.g. size 20 and a text measuring 40.5 gives 60.
	 */
	private int measureTextWidth(float size, String text) {
		Paint p = new Paint();
		p.setTextSize(size);
		return (int) (p.measureText(text) + size);
	}

	/**
	 * 加载指标类型页面
	 */
	private void showTypeFragment() {
		ZhibiaoTypeFragment typeFragment = new ZhibiaoTypeFragment();
		Bundle data = new Bundle();
		data.putString("cate_id", "17");
		typeFragment.setArguments(data);

		// Runs any queued child transactions first so this replace is applied after them rather
		// than racing them.
		getChildFragmentManager().executePendingTransactions();
		getChildFragmentManager().beginTransaction()
				.replace(R.id.contentFLayout, typeFragment).commit();
	}


	/**
	 * Requires rootView and radioGroup to be set and cateList loaded; when no child has id 17,
	 * nothing is built, no fragment is shown and no button is checked.
	 */
	private void buildRadioButtons(String parentCateId) {
		radioButtons.clear();
		List<CateInfoBean> infoList = filterChildCates(parentCateId);
		// 只保留ID为17的菜单
		for(int i = 0; i < infoList.size(); ) {
			if(!infoList.get(i).getCate_Id().equals("17")) {
				infoList.remove(i);
			} else {
				i++;
			}
		}

		if (infoList != null && infoList.size() > 0) {
			RadioGroup.LayoutParams pm = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, 50);
			RadioButton firstRb = null;
			for (int i = 0; i < infoList.size(); i++) {
				RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.FILL_PARENT);
				lp.gravity = Gravity.CENTER;
				radioButton = new RadioButton(rootView.getContext());
				radioButtons.add(radioButton);
				// width becomes the smaller of the button's default text size and 20; e.g. a 42px
				// default gives 20, a 16px default gives 16.
				float width = 20;
				if(radioButton.getTextSize() > 20) {
					width = 20;
				} else {
					width = radioButton.getTextSize();
				}
				int newWidth = measureTextWidth(width, infoList.get(i).getCate_Name().toString());
				radioButton.setText(infoList.get(i)
						.getCate_Name());
				// Short names get two spaces on each side; e.g. with width 20 the limit is 60, so
				// a name measuring 35 (35+20=55) is padded.
				if(newWidth <= width * 3) {
					radioButton.setText("  " + infoList.get(i).getCate_Name() + "  ");
				}
				radioButton.setBackgroundResource(R.drawable.rtbtnselected2);
				radioButton.setBackgroundColor(getResources().getColor(R.color.beijin));
				// An empty bitmap drawable hides the standard radio circle so only the text and
				// background show.
				radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));

				radioButton.setTextSize(14);

				// The tag carries the category id; checkedListener reads it back into the DimBean.
				radioButton.setTag(infoList.get(i).getCate_Id());
				radioButton.setSingleLine();
				radioButton.setLayoutParams(lp);
				radioButton.setTextColor(Color.BLACK);
				radioButton.setGravity(Gravity.CENTER);
				radioGroup.addView(radioButton, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				radioButton.setOnCheckedChangeListener(checkedListener);
				// separator
				if (infoList.size() - 1 > i) {
					separatorImage = new ImageView(rootView.getContext());
					separatorImage.setPadding(5, 5, 5, 5);
					separatorImage
							.setImageResource(R.drawable.topmenud);
					LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					sp.setMargins(5, 0, 5, 0);
					sp.gravity = Gravity.CENTER;
					radioGroup.addView(separatorImage, sp);
				}
				// Only the first button keeps its background at build time; the rest start bare
				// until they are checked.
				if (i == 0) {
					firstRb = radioButton;
				} else {
					radioButton.setBackgroundDrawable(null);
				}
			}
			String[] items = new String[infoList.size()];
			for (int i = 0; i < infoList.size(); i++) {
				items[i] = infoList.get(i).getCate_Name();
			}

			// The CategoryView is created here but not added to any layout; checkedListener needs
			// it to exist before any later check.
			categoryView = new CategoryView(rootView.getContext());
			showTypeFragment();
			// Checking the first button fires checkedListener, which sees firstCheck and only
			// clears it, so the initial build triggers no load.
			firstRb.setChecked(true);
		}
	}

	/**
	 * Returns a new list of beans whose parent id equals parentCateId, in cateList order, or an
	 * empty list when cateList is null or empty; being a fresh list, the removals in
	 * buildRadioButtons leave cateList untouched.
	 */
	private List<CateInfoBean> filterChildCates(String parentCateId) {
		List<CateInfoBean> result = new ArrayList<CateInfoBean>();
		if (cateList != null && cateList.size() > 0) {
			for (int i = 0; i < cateList.size(); i++) {
				CateInfoBean bean = cateList.get(i);
				if (bean.getSuper_Cate_Id().equals(parentCateId)) {
					result.add(bean);
				}
			}
		}
		return result;
	}

	/***
	 * 左右切换RadioButton事件
	 */
	@Override
	public void onCategorySwitch(int position) {
		// A positive position selects the first button and a negative one the second; zero does
		// nothing, and an already-checked target is left alone so no repeat load is triggered.
		if (position > 0 && !radioButtons.get(0).isChecked()) {
			radioButtons.get(0).setChecked(true);
		} else if (position < 0 && !radioButtons.get(1).isChecked()) {
			radioButtons.get(1).setChecked(true);
		}
	}

	private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean status) {
			RadioButton checkedButton = (RadioButton) button;
			if (status) {
				checkedButton.setBackgroundResource(R.drawable.rtbtnselected2);
				checkedButton.setBackgroundColor(getResources().getColor(R.color.beijin));
				checkedButton.setTextColor(Color.WHITE);
				// Each new check replaces the query with a fresh QueryBean holding the button's id
				// and text.
				query = new QueryBean();
				DimBean bean = new DimBean();
				bean.setCate_Id(checkedButton.getTag().toString());
				bean.setTitle(checkedButton.getText().toString());
				currentTitle = bean.getTitle();
				selectedCateId = bean.getCate_Id();
				query.setDimBean(bean);

				lastCateId = bean.getCate_Id();
				if (firstCheck) {
					firstCheck = false;
				} else {
					// Category id "365" shows the no-data state instead of loading.
					if ("365".equals(bean.getCate_Id())) {
						categoryView.showNoData();
					} else{
						categoryView.loadData();
					}
				}
			} else{
				// The unchecked button loses its background and goes back to black text, mirroring
				// the build-time style of non-first buttons.
				checkedButton.setBackgroundDrawable(null);
				checkedButton.setTextColor(Color.BLACK);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// Inflated with no parent, so the layout's root layout params are not applied.
		rootView = inflater.inflate(R.layout.zhibiao, null);

		long start = new Date().getTime();
		rootCateId = "11";
		// Reads the shared category list directly, so it must already be filled when this view is
		// created.
		cateList = AppConstants.cateInfoList;
		((TextView) rootView.findViewById(R.id.headText1)).setText("经分日指标");
		radioGroup = (RadioGroup) rootView.findViewById(R.id.main_radio);
		radioGroup.setVisibility(View.GONE);
		detailText = (TextView) rootView.findViewById(R.id.btn_detail);
		mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLinearLayout);



		// Must come after the lookups above, since building uses rootView and radioGroup.
		buildRadioButtons(rootCateId);
		long end = new Date().getTime();
		// Logs the build time in milliseconds.
		Log.e("time",end - start + "miao");
		return rootView;
	}

}
