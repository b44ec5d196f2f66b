/*
 * A unit of work with an identifier; Request runs it on a worker thread, and execute may throw.
 */
package com.brivazo.webcontainer4android.core.asyn;

public interface ITask {
	public String getId();

	public Object execute() throws Exception;
}
