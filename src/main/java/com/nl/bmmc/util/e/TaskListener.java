/*
 * Callbacks through which BaseTask reports start, progress, finish and cancellation.
 */
package com.nl.bmmc.util.e;

public interface TaskListener {
	 String getName();
	 void onTaskStarted(BaseTask service);
	 void onTaskProgress(BaseTask service,Object progress);
	 void onTaskFinished(BaseTask service,TaskResult result);
	 void onTaskCancelled(BaseTask service);
}
