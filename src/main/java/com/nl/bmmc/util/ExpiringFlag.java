/*
 * Busy flag that clears itself: start sets it and posts a reset task on a private HandlerThread
 * after durationMs, and each new start cancels the pending reset, so the window restarts from the
 * latest call.
 */
package com.nl.bmmc.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 可因时间耗尽而自动重置的二进制标志。
 */
public class ExpiringFlag {

	/**
	 * Volatile because the handler thread writes it while other threads read it through isBusy.
	 */
	private volatile boolean busy = false;
	private Handler handler;
	private int durationMs;
	private Runnable resetTask = new Runnable() {
		@Override
		public void run() {
			busy = false;
		}
	};

	public ExpiringFlag(int durationMs) {
		this.durationMs = durationMs;
	}

	/**
	 * 将标志设置为ON，并在给定时间耗尽后自动将此标志重置为OFF。
	 */
	public void start() {
		busy = true;
		// The HandlerThread is created on the first start and reused by later calls.
		if (handler == null) {
			HandlerThread handlerThread = new HandlerThread("doTask");
			handlerThread.start();
			handler = new Handler(handlerThread.getLooper());
		}
		// Removing the pending reset first makes repeated starts extend the busy period instead of
		// ending at the earliest deadline.
		handler.removeCallbacks(resetTask);
		handler.postDelayed(resetTask, durationMs);
	}

	/**
	 * 检查此标志是否为“开启”。
	 *
	 * @return 如果标志为“开启”则为true，否则为false。
	 */
	public boolean isBusy() {
		return busy;
	}
}
