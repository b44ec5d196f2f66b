// Stand-in for the Xiaomi push SDK's command answer (com.xiaomi.mipush.sdk, a vendor jar no
// registry serves). Result code 0 is success.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private final String mCommand;
    private final long mResultCode;
    private final List<String> mCommandArguments;

    MiPushCommandMessage(String command, long resultCode, List<String> commandArguments) {
        mCommand = command;
        mResultCode = resultCode;
        mCommandArguments = commandArguments;
    }

    public String getCommand() {
        return mCommand;
    }

    public long getResultCode() {
        return mResultCode;
    }

    public List<String> getCommandArguments() {
        return mCommandArguments;
    }

    @Override
    public String toString() {
        return "command=" + mCommand + ", resultCode=" + mResultCode + ", args=" + mCommandArguments;
    }
}
