package com.brivazo.uni.biz.data.schedule;

import com.bellano.model.MGBaseData;

/**
 * 添加或修改日程的结果：只看状态
 */
public class ScheduleAddData extends MGBaseData {
}
