/*
 * Contract for a filter section writing selections into shared output.
 */
package com.brivazo.uni.widget.filter;

import com.brivazo.uni.data.filter.FilterContentData;

import java.util.Map;

public interface IDataProvider {

    void fillData(FilterContentData data, Map<String, Object> parameters);
}
