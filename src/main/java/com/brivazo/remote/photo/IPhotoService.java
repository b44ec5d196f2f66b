package com.brivazo.remote.photo;

import java.util.Map;

/**
 * 对外提供的接口
 *
 *
 */
public interface IPhotoService {


    /**
     * 查询所有分组的媒体资源
     * @param limitWidth 图片宽最小限制，单位像素
     * @param limitHeight 图片高限制,单位像素
     * @return 扫描结果 key 分组目录，value 是所有媒体资源
     */
    Map fetchAll(int limitWidth,int limitHeight);


    /**
     *
     *查询所有分组的媒体资源
     * @param limitWidth 图片宽最小限制，单位像素
     * @param limitHeight 图片高限制,单位像素
     * @param type 扫描的类型 如果不传 图片和视频都会被扫描 只要传了 只会扫描对应类型的数据
     * @return
     */
    Map fetchAll(int limitWidth,int limitHeight,MediaType type);

    /**
     * 查询所有分组的图片
     * @param limitWidth  图片宽最小限制
     * @param limitHeight 图片高限制
     * @return 扫描结果 key 分组目录，value 是所有的图片
     */
    Map fetchImages(int limitWidth, int limitHeight);


    /**
     * 查询所有分组的视频
     * @param limitWidth 图片最小宽度限制
     * @param limitHeight 图片最小高度限制
     * @return 扫描结果 key 分组目录，value 是所有的视频
     */
    Map fetchVideos(int limitWidth,int limitHeight);

}
