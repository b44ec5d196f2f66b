/*
 * Translates numeric view IDs into resource field names for readable performance reports.
 * setRClass must supply the resource class before buildMap runs, or buildMap returns and the map
 * stays empty. getIDName reads the shared static map and falls back to a hex string for any ID it
 * does not find.
 */
package com.valmetor.performance.helper.ImageSizeMonitor;

import android.text.TextUtils;
import android.view.View;

import com.valmetor.performance.util.LogUtil;

import java.lang.reflect.Field;
import java.util.HashMap;

public class IDNameUtils {


    private static HashMap<Integer,String>map=new HashMap<>();
    public static   Class<?>rClass;
    public static void buildMap() throws Exception {
        if (rClass==null)return;
        long tmp=System.currentTimeMillis();
        Field[] ids=rClass.getFields();
        try {
            for (int i=0;i<ids.length;i++)
            {
                // Static fields are read with a null receiver; a failure here is caught outside
                // the loop, which stops the scan for all remaining fields.
                Object val=ids[i].get(null);//获取值的方法
                if(val != null && val instanceof Integer )
                {

                    map.put((Integer)val,ids[i].getName());
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.logD(ImageSizeMgr.tag,"map's size " + map.size()+"time:"+(System.currentTimeMillis()-tmp));
    }

    public static String getIDName(View view)
    {
        String name="";
        Integer id =view.getId();
        if (id==-1)return name;
        name=map.get(id);
        if (TextUtils.isEmpty(name))
        {
            name=Integer.toHexString(id);
        }
        return name;
    }

    public static void setRClass(Class<?>clazz)
    {
        IDNameUtils.rClass =clazz;
    }
}
