/*
 * Measures two back-to-back startup stages in milliseconds and, once both are known, sends them as
 * one analytics event through MGVegetaGlass. The calls must come in the order stageOneStart,
 * stageOneEnd, stageTwoEnd, because ending stage one also starts stage two. It also keeps the home
 * page's current fragment position. The single instance is created eagerly.
 */
package com.brivazo.uni.basebiz.common.manager;

import com.brivazo.utils.MGVegetaGlass;
import com.socks.library.KLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化加载时间的统计
 */
public class StatisticsManager {
    /**首页当前fragment的位置*/
    private int currentHomePageIndex;

    /**第一阶段总时间*/
    private long initTimeStageOne;
    /**第二阶段总时间*/
    private long initTimeStageTwo;

    private static StatisticsManager instance = new StatisticsManager();

    private StatisticsManager() {
        // -1 marks a stage that has no measurement yet.
        initTimeStageOne = -1;
        initTimeStageTwo = -1;
        currentHomePageIndex = -1;
    }

    public static StatisticsManager getInstance() {
        return instance;
    }

    public int getCurrentHomePageIndex() {
        return currentHomePageIndex;
    }

    /**首页当前fragment的位置*/
    public void setCurrentHomePageIndex(int currentHomePageIndex) {
        this.currentHomePageIndex = currentHomePageIndex;
    }

    public void stageOneStart() {
        initTimeStageOne = System.currentTimeMillis();
    }

    public void stageOneEnd() {
        // The field first holds the start time and is then overwritten with the duration; a start
        // at 1000 and an end at 1350 store 350.
        initTimeStageOne = System.currentTimeMillis() - initTimeStageOne;
        stageTwoStart();
    }

    private void stageTwoStart() {
        initTimeStageTwo = System.currentTimeMillis();
    }

    public void stageTwoEnd() {
        initTimeStageTwo = System.currentTimeMillis() - initTimeStageTwo;
        sendData();
    }

    private void sendData() {
        KLog.d("zcc", "send init data, stage 1 = "+ initTimeStageOne + "statge 2 = " + initTimeStageTwo);
        // Nothing is sent while either stage is still at -1, and the values are then kept rather
        // than cleared.
        if (initTimeStageOne < 0 || initTimeStageTwo < 0 ) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("stage1", initTimeStageOne);
        map.put("stage2", initTimeStageTwo);
        MGVegetaGlass.instance().event("0f004", map);
        clearData();
    }

    private void clearData() {
        initTimeStageOne = -1;
        initTimeStageTwo = -1;
    }
}
