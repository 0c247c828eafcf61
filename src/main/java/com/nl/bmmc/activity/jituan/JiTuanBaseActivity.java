/*
 * Base activity that records screen width, height and density and creates a NetworkStateHolder in
 * onCreate, and declares initViews and initListeners for subclasses to call after setting their
 * layout. Tasks that subclasses add to pendingTasks are cancelled with interruption, and the list
 * emptied, in onDestroy before the superclass teardown runs.
 */
package com.nl.bmmc.activity.jituan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public abstract class JiTuanBaseActivity extends FragmentActivity {
	protected int screenWidth;
	protected int screenHeight;
	protected float density;

	protected List<AsyncTask<Void, Void, Boolean>> pendingTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	protected abstract void initViews();
	protected abstract void initListeners();

	protected NetworkStateHolder helper;

	/**
	 * 取消所有后台任务
	 */
	protected void cancelTasks() {
		for (AsyncTask<Void, Void, Boolean> task : pendingTasks) {
			if (task != null && !task.isCancelled()) {
				task.cancel(true);
			}
		}
		pendingTasks.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		helper = new NetworkStateHolder(this);

		// 得到当前窗口的大小
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
	}

	@Override
	protected void onDestroy() {
		cancelTasks();

		super.onDestroy();
	}
}
