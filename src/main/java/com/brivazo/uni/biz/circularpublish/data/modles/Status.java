package com.brivazo.uni.biz.circularpublish.data.modles;

/**
 * Outcome of a publish step: whether it succeeded and the message to show.
 */
public class Status
{
    private String msg;
    private boolean success;

    public Status()
    {
    }

    public Status(String msg, boolean success)
    {
        this.msg = msg;
        this.success = success;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }
}
