/*
 * Holds the response body of the circular config request: MGBaseData plus a result holding an
 * update code and the list of circular categories. Both getResult and getCirculars create and keep
 * an empty object when the field is null.
 */
package com.brivazo.uni.biz.circularpublish.data.modles;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

public class CircularPublishItemWrapper extends MGBaseData
{

    private Result result;

    public Result getResult()
    {
        if (result == null)
        {
            result = new Result();
        }
        return result;
    }

    /**
     * This is a non-static inner class, so each Result instance is tied to an enclosing wrapper.
     */
    public class Result
    {
        private String lastUpdateCode;
        private ArrayList<CircularListData> circulars;

        public String getLastUpdateCode()
        {
            return StringUtil.getNonNullString(lastUpdateCode);
        }

        public ArrayList<CircularListData> getCirculars()
        {
            if (circulars == null)
            {
                circulars = new ArrayList<CircularListData>();
            }
            return circulars;
        }

    }

}
