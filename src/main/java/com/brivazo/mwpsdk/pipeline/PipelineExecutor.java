/*
 * getExecutor returns DefaultPipelineExecutor.instance(). The nested interface covers
 * registration, meaning a custom pipeline per router plus a default pipeline, each described by an
 * IPipePlumber. It also covers invocation, where newInvocation starts a handle bound to an
 * optional async queue name.
 */
package com.brivazo.mwpsdk.pipeline;

import com.brivazo.mwpsdk.api.RemoteException;
import com.brivazo.mwpsdk.pipeline.impl.DefaultPipelineExecutor;
import com.brivazo.wtpipeline.PipelineInvocationHandle;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class PipelineExecutor {

    public static IPipelineExecutor getExecutor() {
        return DefaultPipelineExecutor.instance();
    }

    public interface IPipelineExecutor {

        //TODO 底层实现上应该有的注册流程
        void addCustomPipeline(@NotNull String router, @NotNull IPipePlumber pipePlumber) throws RemoteException;

        void setDefaultPipeline(@NotNull IPipePlumber pipePlumber) throws RemoteException;

        //======================================调用部分====================================
        //TODO 此处只做具体调用时注入异步队列名称，如何选取队列名，应该包装在生产端，即“构造生产者”的环节
        PipelineInvocationHandle newInvocation(@Nullable String queueName);
    }

}
