/*
 * A base for tasks that stores the identifier returned by getId and leaves execute to subclasses.
 */
package com.brivazo.webcontainer4android.core.asyn;

public abstract class AbstractTask implements ITask {
	private String id;
	
	@Override
	public String getId() {
		return id;
	}
	
	public AbstractTask(String id) {
		this.id = id;
	}
}
