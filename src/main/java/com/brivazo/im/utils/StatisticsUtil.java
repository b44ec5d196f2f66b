/*
 * Every method has an empty body, so page and event statistics calls made through this class
 * record nothing.
 */
package com.brivazo.im.utils;

/**
 * Statistics tool
 */
public class StatisticsUtil {

    public static void initPageInfo(String curPage) {
    }

    public static void submitPageInfo(String curPage) {
    }

    public static void addStatistics(String event) {

    }

    public static void addSendMessageFailed(String messageType) {

    }

    public static void addEmotionImageClick(String userId, int emotionGroup) {

    }
}
