package com.brivazo.uni.biz.circularpublish.data.modles;

/**
 * One picked tag as the tag picker returns it: a key and its display value.
 */
public class KeyValueObject
{
    private String key;
    private String value;

    public String getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }
}
