package com.brivazo.uni.biz.circularpublish.data.modles;

import java.util.ArrayList;

/**
 * The tags of the wanted people, kept as the item's JSON content.
 */
public class WanttedPeopleWrapper
{
    private ArrayList<KeyValueObject> tags;

    public ArrayList<KeyValueObject> getTags()
    {
        return tags;
    }

    public void setTags(ArrayList<KeyValueObject> tags)
    {
        this.tags = tags;
    }
}
