package com.nl.bmmc.activity.zt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nl.bmmc.activity.yingxiao.YingXiaoBottomActivity;
import com.xdl.bmmc.hn.activity.R;

/**
 * The 营销 (marketing) tab of MainFragmentActivity. Its button opens the marketing module, whose
 * host is YingXiaoBottomActivity (推荐, 分类, 管理).
 */
public class MarketMainActivity extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.market_main, container, false);
		rootView.findViewById(R.id.market_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), YingXiaoBottomActivity.class));
			}
		});
		return rootView;
	}
}
