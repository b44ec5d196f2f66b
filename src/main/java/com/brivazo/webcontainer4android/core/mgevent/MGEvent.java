package com.brivazo.webcontainer4android.core.mgevent;

/**
 * 事件对象
 */
public class MGEvent {
	public String name;

	public static class MGEventID {
		/**
		 * UNZIP_DONE id
		 */
		public final static String UNZIP_DONE = "00001";

	}

	/**
	 * 事件构造
	 * 
	 * @param name
	 *            事件名
	 */
	public MGEvent(String name) {
		this.name = name;
	}

	/*
	 * 输出自定义格式的名字用于注册于触发 name格式为 'MGEvent <name=XXXXXXXXXX>' 若已提供
	 * MGEventID.UNZIP_DONE
	 * 在其他人代码中请注意不要设置同名的name
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Handlers are registered and triggered under this string, so events with equal names
		// share handlers. For example, name "X" gives "MGEvent <name=X>".
		return PREFIX + "name=" + name + SUFFIX;
	}

	final private static String PREFIX = "MGEvent <";
	final private static String SUFFIX = ">";
}
