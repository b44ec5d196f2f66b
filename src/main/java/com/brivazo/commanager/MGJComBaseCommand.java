/*
 * MGJComManager.request wraps each asynchronous component call in one of these commands.
 */
package com.brivazo.commanager;

/**
 * 在主线程执行的命令，由MGJComHandler调用
 */
interface MGJComBaseCommand {
    void exec();
}
