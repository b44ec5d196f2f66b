/*
 * Implemented by filter sections to write their choices into shared filter data and request
 * parameters.
 */
package com.brivazo.uni.biz.widget.filter;

import com.brivazo.uni.biz.data.filter.NewFilterContentData;

import java.util.Map;

public interface IDataProvider {

    public void fillData(NewFilterContentData data, Map<String, Object> parameters);

}
