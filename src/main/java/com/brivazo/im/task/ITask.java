/*
 * Declares what a task provides: a numeric type, its work in doTask, processing and callback
 * hooks, an execution mode and a string-keyed parameter store. The two setters return ITask, so
 * calls can be chained.
 */
package com.brivazo.im.task;

public interface ITask {

	int getTaskType();
	
	Object doTask();
	
	void doProcessing(Object aobj);
	
	void doCallback(Object aobj);

	TaskMode getExecuteMode();
	
	void addParams(String paramString, Object paraV);
	Object getParams(String paramString);
	
	ITask setProcessing(IProcessing processing);
	ITask setCallBack(TaskCallback t);
}
