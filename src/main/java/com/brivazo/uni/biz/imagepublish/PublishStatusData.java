/*
 * Carries one progress report of a publish run: the fraction of work done, a failure flag and an
 * optional message. setMsg returns the same object, so it can be chained onto the constructor.
 */
package com.brivazo.uni.biz.imagepublish;

public class PublishStatusData {
    private double percentage;//<0:failed,else:success
    private boolean isFailed;
    private String msg;

    public PublishStatusData(double percentage,boolean isFailed)
    {
        this.percentage = percentage;
        this.isFailed   = isFailed;
    }

    public PublishStatusData(){

    }

    public PublishStatusData setMsg(String msg){
        this.msg = msg;
        return this;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }
}
