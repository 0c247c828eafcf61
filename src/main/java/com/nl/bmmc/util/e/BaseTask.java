/*
 * Wraps AsyncTask so its lifecycle reaches a TaskListener and a TaskProgressListener. onPreExecute
 * announces the start, and doInBackground turns the raw parameters into TaskParams. The subclass's
 * runInBackground then runs, and progress is reported at 99. onPostExecute passes the TaskResult
 * to onTaskFinished and clears the progress text. The task also observes TaskSignals, where a
 * CANCEL signal stops it while it is running.
 */
package com.nl.bmmc.util.e;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseTask extends AsyncTask implements Observer {
	private TaskListener listener = null;
	private TaskProgressListener progressListener = null;
	private boolean cancelOnSignal = true;

	/**
	 * Runs on the background thread; the returned TaskResult reaches the listener through
	 * onPostExecute.
	 */
	protected abstract TaskResult runInBackground(TaskParams... params);

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setProgressListener(TaskProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	protected void onResult(TaskResult result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onTaskFinished(this, result);
		}
		if (progressListener != null) {
			progressListener.onProgressText("");
		}
	}

	/**
	 * Reports 99 rather than 100 once the work returns; onResult later clears the progress text.
	 */
	protected TaskResult runInBackground2(TaskParams... params) {
		TaskResult result = runInBackground(params);
		if (progressListener != null) {
			progressListener.onProgress(99);
		}
		return result;
	}

	/**
	 * Arrays.copyOf throws ArrayStoreException if any parameter is not a TaskParams.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		// execute(new TaskParams()) hands over an Object[]; copy it into a TaskParams[].
		return runInBackground2(java.util.Arrays.copyOf(params, params.length, TaskParams[].class));
	}

	/**
	 * After cancel(true), AsyncTask calls this instead of onPostExecute, so a cancelled task
	 * reports onTaskCancelled and not onTaskFinished.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (listener != null) {
			listener.onTaskCancelled(this);
			Log.d("TaskManager", listener.getName() + " has been Cancelled.");
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((TaskResult) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onTaskStarted(this);
		}
		if (progressListener != null) {
			progressListener.start("");
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		if (listener != null && values != null && values.length > 0) {
			listener.onTaskProgress(this, values[0]);
		}
		if (progressListener != null) {
			progressListener.onProgress(values[0]);
		}
	}

	/**
	 * arg1 must be an Integer, or the cast throws ClassCastException. The == compares Integer
	 * references, which matches the CANCEL constant or any autoboxed 1 from the Integer cache.
	 */
	public void update(Observable arg0, Object arg1) {
		if (TaskSignals.CANCEL == (Integer) arg1) {
			if (cancelOnSignal && getStatus() == AsyncTask.Status.RUNNING)
				cancel(true);
		}
	}
}
