package com.brivazo.videoplayer.data;

import java.util.List;

/**
 * The answer of mwp.media.queryVideo for a list of ids: the videos in the order asked.
 */
public class SubVideoDataList {
    public List<SubVideoData> subVideoList;
}
