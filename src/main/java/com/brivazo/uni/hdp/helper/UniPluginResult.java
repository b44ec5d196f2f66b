/*
 * Holds the error code and message reported back to JavaScript. The getters turn null fields into
 * non-null strings through StringUtil. buildCordovaPluginResult serializes a plain copy with the
 * static Gson, re-parses it as JSON and wraps it in an ERROR PluginResult.
 */
package com.brivazo.uni.hdp.helper;

import com.brivazo.uni.base.utils.JsonUtil;
import com.brivazo.uni.base.utils.StringUtil;

import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回JS的插件错误信息
 */
public class UniPluginResult
{
    String errorCode;
    String errorMsg;

    public UniPluginResult(String errorCode, String errorMsg)
    {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode()
    {
        return StringUtil.getNonNullString(errorCode);
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getErrorMsg()
    {
        return StringUtil.getNonNullString(errorMsg);
    }

    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    public PluginResult buildCordovaPluginResult()
    {
        PluginResult pluginResult = null;
        // Copies the raw fields into a base-class instance, so subclasses such as
        // UniPluginCancelResult serialize to the same shape.
        UniPluginResult uniPluginResult = new UniPluginResult(errorCode,
                errorMsg);
        String res = JsonUtil.getStaticGson().toJson(uniPluginResult);
        try
        {
            JSONObject jsonObject = new JSONObject(res);
            pluginResult = new PluginResult(PluginResult.Status.ERROR,
                    jsonObject);

        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }

        // Null when the serialized JSON cannot be parsed.
        return pluginResult;
    }

}
