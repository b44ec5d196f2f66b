/*
 * Contract for an object that receives and handles an arbitrary value.
 */
package com.brivazo.im.task;

public interface IProcessing {
	void processing(Object obj);
}
