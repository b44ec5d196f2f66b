package com.brivazo.codeblue;

/**
 * What the guarder saw since the last report: patch install and version failures, its own crash,
 * whether the files were moved and deleted, and whether safe mode was entered.
 */
public class GuarderCollecitonPipe {

    public final String hotFixInstallFailStackTrace;
    public final String hotFixVersionReadFailedMsg;
    public final String guarderCrashStack;
    public final boolean isFileRemoveSuccess;
    public final boolean isFileDeleteSuccess;
    public final boolean isEnterSafeMode;

    public GuarderCollecitonPipe(String hotFixInstallFailStackTrace, String hotFixVersionReadFailedMsg,
                                 String guarderCrashStack, boolean isFileRemoveSuccess,
                                 boolean isFileDeleteSuccess, boolean isEnterSafeMode) {
        this.hotFixInstallFailStackTrace = hotFixInstallFailStackTrace;
        this.hotFixVersionReadFailedMsg = hotFixVersionReadFailedMsg;
        this.guarderCrashStack = guarderCrashStack;
        this.isFileRemoveSuccess = isFileRemoveSuccess;
        this.isFileDeleteSuccess = isFileDeleteSuccess;
        this.isEnterSafeMode = isEnterSafeMode;
    }
}
