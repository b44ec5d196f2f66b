/*
 * Keeps pending tasks in a concurrent first-in, first-out queue. put refuses null and returns
 * false for it. get removes and returns the head, or returns null once the queue is empty.
 */
package com.brivazo.im.task;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskCenter {

	private Queue<ITask> taskQueue;
	
	public TaskCenter() {
		taskQueue = new ConcurrentLinkedQueue<ITask>();
	}
	
	public boolean put(ITask task) {
		if (task != null) {
			taskQueue.offer(task);
			return true;
		}
		return false;
	}
	
	public ITask get() {
		return taskQueue.poll();// 移除并返问队列头部的元素；如果队列为空，则返回null
	}
	
	public boolean isEmpty() {
		return taskQueue.isEmpty();
	}
}
