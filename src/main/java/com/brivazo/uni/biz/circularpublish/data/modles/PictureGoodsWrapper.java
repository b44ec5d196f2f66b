/*
 * Holds a public, mutable list of ShootApplyData.Goods, which the constructor creates empty so it
 * starts non-null.
 */
package com.brivazo.uni.biz.circularpublish.data.modles;

import com.brivazo.uni.biz.data.shooting.ShootApplyData;

import java.util.ArrayList;

public class PictureGoodsWrapper
{
    public ArrayList<ShootApplyData.Goods> pictures;

    public PictureGoodsWrapper()
    {
        pictures = new ArrayList<>();
    }
}
