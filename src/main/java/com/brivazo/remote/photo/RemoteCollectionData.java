/*
 * Wraps a map from folder name to the list of PhotoData in that folder. It can be sent through a
 * Parcel and cloned with one level of list copying. The service stores one of these for each size
 * and type key.
 */
package com.brivazo.remote.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivazo.hotpatch.BreakPreverified;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class RemoteCollectionData implements Parcelable, Cloneable
{
    /**
     * The public and parcel constructors never leave this null.
     */
    private HashMap<String, ArrayList<PhotoData>> mData;

    public RemoteCollectionData()
    {
        if (Boolean.FALSE)
        {
            try
            {
                Class<?> c = BreakPreverified.class;
            }
            catch (Throwable e)
            {
            }
        }
        mData = new HashMap<String, ArrayList<PhotoData>>();
    }

    private RemoteCollectionData(Parcel in)
    {
        // Reads back the map written by writeToParcel. A null result falls back to an empty map.
        mData = in.readHashMap(HashMap.class.getClassLoader());
        if (mData == null)
        {
            mData = new HashMap<String, ArrayList<PhotoData>>();
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeMap(mData);
    }

    public static final Creator<RemoteCollectionData> CREATOR = new Creator<RemoteCollectionData>()
    {
        {
            if (Boolean.FALSE)
            {
                try
                {
                    Class<?> c = BreakPreverified.class;
                }
                catch (Throwable e)
                {
                }
            }
        }

        @Override
        public RemoteCollectionData createFromParcel(Parcel source)
        {
            return new RemoteCollectionData(source);
        }

        @Override
        public RemoteCollectionData[] newArray(int size)
        {
            return new RemoteCollectionData[size];
        }
    };

    private RemoteCollectionData(HashMap<String, ArrayList<PhotoData>> data)
    {
        mData = data;
    }

    /**
     * Returns the live map, not a copy, so changes made through it show up in this object.
     */
    public HashMap getInternal()
    {
        return mData;
    }

    public void putAll(Map<String, ArrayList<PhotoData>> data)
    {
        mData.putAll(data);
    }

    /**
     * Each folder gets a new list holding the same PhotoData objects, and null lists stay null.
     * super.clone is not used.
     */
    protected RemoteCollectionData clone()
    {
        HashMap<String, ArrayList<PhotoData>> copy = new HashMap<String, ArrayList<PhotoData>>(
                mData.size());

        for (Entry<String, ArrayList<PhotoData>> entry : mData.entrySet())
        {
            ArrayList<PhotoData> list = entry.getValue() == null ? null
                    : new ArrayList<PhotoData>(entry.getValue());
            copy.put(entry.getKey(), list);
        }

        return new RemoteCollectionData(copy);
    }

    public ArrayList<PhotoData> put(String key, ArrayList<PhotoData> value)
    {
        return mData.put(key, value);
    }

    public ArrayList<PhotoData> remove(String key)
    {
        return mData.remove(key);
    }

    public boolean containsKey(String key)
    {
        return mData.containsKey(key);
    }

    public int size()
    {
        return mData.size();
    }

    public ArrayList<PhotoData> get(String key)
    {
        return mData.get(key);
    }

    public Set<Entry<String, ArrayList<PhotoData>>> entrySet()
    {
        return mData.entrySet();
    }

    // The returned list holds the folder names (the String keys).
    public ArrayList<String> getFolderList()
    {
        ArrayList<String> folders = new ArrayList<String>(mData.size());
        for (Entry<String, ArrayList<PhotoData>> entry : mData.entrySet())
        {
            folders.add(entry.getKey());
        }
        return folders;
    }

    /**
     * Returns a copy of the folder's list, or null when the folder is absent or its list is null.
     */
    public ArrayList<PhotoData> getFolderContent(String folder)
    {
        ArrayList<PhotoData> photos = null;
        if (mData.containsKey(folder))
        {
            ArrayList<PhotoData> temp = mData.get(folder);
            if (temp != null)
            {
                photos = new ArrayList<PhotoData>(temp.size());
                photos.addAll(temp);
            }
        }
        return photos;
    }
}
