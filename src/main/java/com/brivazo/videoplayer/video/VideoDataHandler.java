package com.brivazo.videoplayer.video;

import com.brivazo.videoplayer.IVideo;

/**
 * 视频媒体处理接口
 */
public interface VideoDataHandler {
    /**
     * 业务侧处理VideoData
     * 通过这个方法来对VideoData的一些信息的修订
     *
     * @param data video数据
     * @return 经过业务侧处理的VideoData数据，如业务侧过滤，则返回null
     */
    IVideo.VideoData doHandler(IVideo.VideoData data);
}
