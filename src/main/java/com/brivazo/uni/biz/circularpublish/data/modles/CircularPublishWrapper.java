/*
 * Pairs the Status type with a flat list of form items; getListDatas replaces a null list with a
 * stored empty one.
 */
package com.brivazo.uni.biz.circularpublish.data.modles;

import java.util.ArrayList;

public class CircularPublishWrapper extends Status
{

    private ArrayList<CircularPublishItem> listDatas;

    public ArrayList<CircularPublishItem> getListDatas()
    {
        if (listDatas == null)
        {
            listDatas = new ArrayList<CircularPublishItem>();
        }
        return listDatas;
    }

    /**
     * Passing null here makes the next getListDatas call create a new empty list.
     */
    public void setListDatas(ArrayList<CircularPublishItem> listDatas)
    {
        this.listDatas = listDatas;
    }

}
