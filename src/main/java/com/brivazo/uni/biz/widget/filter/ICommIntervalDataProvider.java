/*
 * Contract for sections that submit their values using two parameter maps.
 */
package com.brivazo.uni.biz.widget.filter;

import java.util.Map;

public interface ICommIntervalDataProvider {

	public void submit(Map<String, Object> parameters, Map<String, Object> params);

}
