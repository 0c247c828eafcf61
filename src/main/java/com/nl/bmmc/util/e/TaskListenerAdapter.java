/*
 * No-op versions of the four TaskListener callbacks; subclasses override what they need and still
 * supply getName.
 */
package com.nl.bmmc.util.e;

public  abstract  class TaskListenerAdapter implements TaskListener{ 

	 public void onTaskStarted(BaseTask service){
		 
	 }
	 public void onTaskFinished(BaseTask service,TaskResult result){
		 
	 }
	 public void onTaskProgress(BaseTask service,Object  progress){
		
	 }
	 public void onTaskCancelled(BaseTask service){
		 
	 }

}
