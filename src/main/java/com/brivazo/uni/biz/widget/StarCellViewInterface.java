/*
 * A contract for star cells covering size, corner radius and the setData overloads, from image,
 * text and link up to journey, discount and mark flags. setVisibility matches View's signature.
 */
package com.brivazo.uni.biz.widget;

public interface StarCellViewInterface {

    void setWidth(int w);

    void setRoundCornerRadiusDIP(int roundCornerRadiusDIP);

    void setData(String imgUrl, String text, String linkUrl);
    
    void setData(String imgUrl, String text, String linkUrl, boolean isJourney);

    void setData(String imgUrl, String text, String linkUrl, boolean isJourney, boolean isInDiscount);

    void setData(String imgUrl, String text, String linkUrl, boolean isJourney,
            boolean isInDiscount, int markType);

    void setVisibility(int visibility);
}
