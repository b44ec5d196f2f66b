// Stand-in for the Tencent MTA stats SDK's API timing record (com.tencent.stat, served by no
// registry).
package com.tencent.stat;

public class StatAppMonitor {
    private final String mInterfaceName;
    private long mMillisecondsConsume;
    private int mReturnCode;
    private int mResultType;
    private int mSampling;

    public StatAppMonitor(String interfaceName) {
        mInterfaceName = interfaceName;
    }

    public void setMillisecondsConsume(long millisecondsConsume) {
        mMillisecondsConsume = millisecondsConsume;
    }

    public void setReturnCode(int returnCode) {
        mReturnCode = returnCode;
    }

    public void setResultType(int resultType) {
        mResultType = resultType;
    }

    public void setSampling(int sampling) {
        mSampling = sampling;
    }

    @Override
    public String toString() {
        return mInterfaceName + " " + mMillisecondsConsume + "ms code=" + mReturnCode
                + " type=" + mResultType + " sampling=" + mSampling;
    }
}
