package com.brivazo.videoplayer;

/**
 * onLocal* events come from LocalVideoView's MediaPlayer listeners. onLe* events come from
 * LeVideoView's state and progress callbacks.
 */
interface IVideoListener {

    //LocalVideo
    public void onLocalPrepared();

    public void onLocalError();

    public void onLocalComplete();

    //LeVideo

    /**
     * 播放拖放
     *
     * @param curProgress 当前进度
     * @param bufferProgress 当前缓冲进度
     */
    public void onLeSeek(int curProgress,long bufferProgress);

    /**
     * 开始播放
     */
    public void onLePlay();

    /**
     * 暂停
     */
    public void onLePause();

    /**
     * 继续播放
     */
    public void onLeResume();

    /**
     * 停止播放
     *
     */
    public void onLeStop();

    /**
     * 播放完毕
     */
    public void onLeComplete();

    /**
     *用户播放状态改为缓冲状态
     */
    public void onLeBuffer();


    /**
     * 用户播放状态改为缓冲结束
     */
    public void onLeBufferEnd();

    /**
     * 用户播放状态改为渲染
     */
    public void onLeRender();

    /**
     * Sent for player state -1.
     */
    public void onLeError();
}
