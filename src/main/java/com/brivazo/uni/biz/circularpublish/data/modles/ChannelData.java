package com.brivazo.uni.biz.circularpublish.data.modles;

/**
 * One channel row of the fans-number item: channel id, icon, name and the entered fans number.
 */
public class ChannelData
{
    private int channel;
    private String icon;
    private String name;
    private int fansNumber;

    public int getChannel()
    {
        return channel;
    }

    public String getIcon()
    {
        return icon;
    }

    public String getName()
    {
        return name;
    }

    public int getFansNumber()
    {
        return fansNumber;
    }

    public void setFansNumber(int fansNumber)
    {
        this.fansNumber = fansNumber;
    }
}
