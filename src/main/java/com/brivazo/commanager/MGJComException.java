/*
 * Checked exception for component-manager failures that carries an ErrorCode next to the message,
 * so callers can branch on the kind of failure instead of parsing text. Both constructors set the
 * code, and the second also keeps the underlying cause.
 */
package com.brivazo.commanager;

/**
 * 模块的异常
 */

public class MGJComException extends Exception {
    public enum ErrorCode {
        ERROR_CODE_INVALID,
        PACKAGE_UNINSTALLED, //该组件没有安装
        PACKAGE_NOT_EXIST, //该组件的插件不存在，有可能还未安装
        ENTRY_CLASS_NOT_EXIST,//组件入口类找不到
        INSTANTIATION_ENTRYCLASS_ERROR, //实例化组件入口类错误
        NO_SUCH_METHOD, //组件提供的服务找不到
        CAN_NOT_CALL_METHOD, //调用组件提供的服务有误
        COM_MANAGER_NOT_INIT,//没有对ComManager进行初始化
        INSTALL_INTENT_NO_MATCH_ACTIVITY, // 安装Intent没有匹配的Activity
        INSTALL_INTENT_NOT_SET_CATAGORY, // 安装Intent没有设置Catagory
        INSTALL_PLUGIN_EXCEPTION, // Install Plugin Ex
        ERROR_CODE_END,
        COMIMPL_SCAN_ERROR, // comimpl
        COM_SERVICE_INIT_ERROR,
    }

    /**
     * Set by both constructors; there is no getter, so it is read directly within the package.
     */
    ErrorCode mCode;
    public MGJComException(ErrorCode code, String detailedMessage) {
        super(detailedMessage);
        mCode = code;
    }

    public MGJComException(ErrorCode code, String message, Throwable cause) {
        super(message, cause);
        mCode = code;
    }
}
