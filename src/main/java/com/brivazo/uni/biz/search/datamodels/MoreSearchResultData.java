/*
 * Response type that adds no fields to its MGBaseData base.
 */
package com.brivazo.uni.biz.search.datamodels;

import com.bellano.model.MGBaseData;

public class MoreSearchResultData extends MGBaseData {

}
