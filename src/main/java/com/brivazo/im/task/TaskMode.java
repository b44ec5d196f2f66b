/*
 * The two execution modes a task can report through getExecuteMode.
 */
package com.brivazo.im.task;

public enum TaskMode {
	
	masync, 
	bgTask
}
