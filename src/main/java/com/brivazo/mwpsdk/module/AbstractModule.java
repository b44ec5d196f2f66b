/*
 * Picks a module's implementation at construction time. Each subclass gives an ordered list of
 * candidate class names. The constructor loads the first one that resolves, creates it through its
 * no-argument constructor, and keeps it as the factory that callers reach through getFactory.
 */
package com.brivazo.mwpsdk.module;

import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.slf4j.android.logger.Logger;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractModule<T> {

	private static final Logger LOGGER = MWPLoggerFactory.getLogger(AbstractModule.class);

	@NotNull
	protected String name() {
		return getClass().getSimpleName();
	}

	private T factory;

	public T getFactory() {
		return factory;
	}

	/**
	 * Calls the overridable name() and classList() while the subclass is still being constructed,
	 * so neither may depend on subclass instance fields.
	 */
	public AbstractModule() {
		factory = getFactory(name(), classList());
	}

	protected abstract
	@NotNull
	String[] classList();

	/**
	 * Any failure, including no candidate loading, is rethrown as IllegalArgumentException; the
	 * "No ... init" exception therefore arrives wrapped as the cause.
	 */
	private synchronized T getFactory(String name, String[] classList) {
		try {
			Class<?> aClass = null;
			for (String factoryClass : classList) {
				aClass = findFactoryClass(factoryClass);
				if (aClass != null) {
					break;
				}
			}

			if (aClass == null) {
				throw new IllegalArgumentException("No " + name + " init in AbstractModule");
			} else {
				LOGGER.debug("AbstractModule init [" + aClass.getName() + "]");
			}
			return (T) aClass.newInstance();
		} catch (Throwable tr) {
			throw new IllegalArgumentException("Get AbstractModule factory newInstance", tr);
		}
	}

	/**
	 * Tries Class.forName, then the thread context class loader, then this class's loader, and
	 * returns null if all three miss.
	 */
	private static Class<?> findFactoryClass(String className) {

		Class<?> aClass = null;

		try {
			aClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			try {
				aClass = Thread.currentThread().getContextClassLoader().loadClass(className);
			} catch (ClassNotFoundException e2) {
				try {
					aClass = AbstractModule.class.getClassLoader().loadClass(className);
				} catch (ClassNotFoundException e3) {
				}
			}
		}
		return aClass;
	}

}
