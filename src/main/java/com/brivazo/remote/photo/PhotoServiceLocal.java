/*
 * Client-side singleton that binds to PhotoServiceRemote and forwards fetch calls to it. start
 * must be called first, because it stores the application context that connect uses to bind. Each
 * fetch rejects the main thread, then binds lazily through connect, which blocks for up to 3
 * seconds on a latch that onServiceConnected releases. The call then goes to the bound binder, or
 * returns an empty map when no service is connected. fetchImages and fetchVideos are fetchAll
 * narrowed by MediaType.
 */
package com.brivazo.remote.photo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 拍照服务 API 定义的对外服务接口
 * 服务具有单例特性
 *
 *
 */
public class PhotoServiceLocal implements IPhotoService {

    /**
     * 远程服务
     */
    private volatile IPhotoService mRemoteService;

    /**
     * 等待远程服务启动的闭锁
     */
    private volatile CountDownLatch mCountDownLatch;

    private PhotoServiceLocal(){
        serviceConnection =  new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is cast directly, so the binder returned by the service must itself
                // implement IPhotoService.
                mRemoteService = (IPhotoService)service;
                // Releases the thread blocked in connect for the current attempt.
                mCountDownLatch.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Cleared so the next fetch call binds again.
                mRemoteService = null;
            }
        };
    }


    /**
     * 获取拍照服务的实例对象
     * @return 服务对象
     */
    public static PhotoServiceLocal getInstance(){
        return SingletonHolder.instance;
    }


    static class SingletonHolder{
        /**
         * Created on the first getInstance call; the JVM's class initialisation makes that
         * creation happen once, even under concurrent callers.
         */
        final static PhotoServiceLocal instance = new PhotoServiceLocal();
    }

    @Override
    public Map fetchAll(int limitWidth, int limitHeight) {
        return fetchAll(limitWidth,limitHeight,null);
    }

    @Override
    public Map fetchAll(int limitWidth, int limitHeight, MediaType type) {
        // Rejected on the main thread because connect can block it for up to 3 seconds.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            throw new RuntimeException("Call fetchAll in wrong thread!");
        }

        if(mRemoteService == null){
            connect();
        }

        // The volatile field is read once, so a disconnect between the check and the call cannot
        // null the reference mid-use.
        IPhotoService service = mRemoteService;
        // An empty map is returned when binding failed or timed out.
        return  service != null ? service.fetchAll(limitWidth,limitHeight,type) : new HashMap(0) ;
    }

    @Override
    public Map fetchImages(int limitWidth, int limitHeight) {
        return fetchAll(limitWidth,limitHeight,MediaType.Image);
    }

    @Override
    public Map fetchVideos(int limitWidth, int limitHeight) {
        return fetchAll(limitWidth, limitHeight, MediaType.Video);
    }

    /**
     * 连接远程服务
     */
    private synchronized void connect(){
        // Rechecked under the lock, so threads queued behind a successful connect do not bind a
        // second time.
        if(mRemoteService != null){
            return;
        }
        // 阻塞线程等待远程服务启动
        mCountDownLatch = new CountDownLatch(1);
        Intent intent = new Intent();
        intent.setClass(mAppContext, PhotoServiceRemote.class);
        try {
            mAppContext.bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e){ // 安全校验不通过
            e.printStackTrace();
            return ;
        }
        try {
            // The await result is ignored. After a timeout mRemoteService may still be null, and
            // fetchAll then returns an empty map.
            mCountDownLatch.await(3, TimeUnit.SECONDS); // 最长等待3s
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException clears.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }


    /**
     * Set by start; connect uses it to build and bind the service intent.
     */
    private Context mAppContext;


     ServiceConnection serviceConnection;

    public void start(Context context){
        // The application context is kept instead of the caller's context.
        mAppContext = context.getApplicationContext();
        Intent intent = new Intent();
        intent.setClass(mAppContext, PhotoServiceRemote.class);
        try{
            // Starts the service with the context passed in.
            context.startService(intent);
        }catch (SecurityException e){ // 安全校验不通过
            e.printStackTrace();
        }
    }
}
