/*
 * An async query result that adds a result string to PFAsyncQueryResult; per its comment, it names
 * the target page to jump to.
 */
package com.brivazo.mgjpaysdk.data;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.data.PFAsyncQueryResult;

public class BaifumeiPayQueryResult extends PFAsyncQueryResult {

	/**
	 * 异步查询时候 跳转的target 页面
	 */
	public String result;

	public BaifumeiPayQueryResult() {
		try {
			Class<BreakPreverified> c = BreakPreverified.class;
		} catch (Throwable e) {}
	}

}
