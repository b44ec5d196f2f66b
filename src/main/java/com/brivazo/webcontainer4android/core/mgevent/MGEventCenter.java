package com.brivazo.webcontainer4android.core.mgevent;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 强大的事件中心
 */
public class MGEventCenter {
	private static final String TAG = "MGEventCenter";
	/**
	 * 注册在事件中心的方法句柄
	 */
	private static HashMap<String, List<MGEventHandler>> eventHandlerMap = new HashMap<String, List<MGEventHandler>>();

	/**
	 * 注册事件
	 * 
	 * @param event
	 *            事件
	 * @param eventHandler
	 *            MGEventHandler实例
	 */
	public static void registEvent(MGEvent event, MGEventHandler eventHandler) {
		// The key is event.toString(). A handler equal to one already listed (same receiver and
		// method name) is not added again, so it runs once per trigger.
		if (eventHandlerMap.containsKey(event.toString())) {
			List<MGEventHandler> handlerList = eventHandlerMap.get(event
					.toString());
			if (!handlerList.contains(eventHandler)) {
				handlerList.add(eventHandler);
			}
		} else {
			List<MGEventHandler> handlerList = new ArrayList<MGEventHandler>();
			handlerList.add(eventHandler);
			eventHandlerMap.put(event.toString(), handlerList);

		}
	}

	/**
	 * 注册事件（根据事件名、接收者和方法名创建事件及句柄）
	 * 
	 * @param eventName
	 *            事件名
	 * @param receiver
	 *            事件接收者
	 * @param methodName
	 *            触发的方法
	 */
	public static void registEvent(String eventName, Object receiver,
			String methodName) {
		// This builds a new handler on each call. Duplicates are still caught because
		// MGEventHandler compares by receiver and method name.
		registEvent(new MGEvent(eventName), new MGEventHandler(receiver,
				methodName));
	}

	/**
	 * 注销事件
	 * 
	 * @param event
	 *            事件
	 * @param eventHandler
	 *            事件对应的MGEventHandler
	 */
	public static void unRegisterEvent(MGEvent event, MGEventHandler eventHandler) {
		if (eventHandlerMap.containsKey(event.toString())) {
			List<MGEventHandler> handlerList = eventHandlerMap.get(event
					.toString());
			// Removes one equal handler. The list stays in the map even when it is empty, so later
			// triggers loop over nothing.
			handlerList.remove(eventHandler);
		}
	}

	/**
	 * 注销事件（根据事件名、接收者和方法名）
	 * 
	 * @param eventName
	 *            事件名
	 * @param receiver
	 *            事件对应的对象
	 * @param methodName
	 *            方法名
	 */
	public static void unRegisterEvent(String eventName, Object receiver,
			String methodName) {
		unRegisterEvent(new MGEvent(eventName), new MGEventHandler(receiver,
				methodName));
	}

	/**
	 * 触发事件
	 * 
	 * @param event
	 *            事件
	 * @param eventParam
	 *            MGEventparam 用于传参
	 */
	public static void triggerEvent(MGEvent event, MGEventParam eventParam) {
		if (eventHandlerMap.containsKey(event.toString())) {
			// 关键的触发语句
			List<MGEventHandler> handlerList = new ArrayList<MGEventHandler>(
					eventHandlerMap.get(event.toString()));
			// Handlers run in registration order on the calling thread. The loop runs over a
			// copy, so a handler may register or unregister this same event; such changes take
			// effect from the next trigger.
			for (MGEventHandler eventHandler : handlerList) {
				try {
					// A throwing handler is logged and skipped, so the rest still run. A missing
					// method is not an error: handle just returns null.
					eventHandler.handle(eventParam);
				} catch (Exception e) {
					Log.w(TAG,
							"triggerEvent warnning: "
									+ eventHandler.receiver.getClass()
											.getSimpleName() + "|"
									+ eventHandler.methodName, e);
				}
			}
		}
	}
}
