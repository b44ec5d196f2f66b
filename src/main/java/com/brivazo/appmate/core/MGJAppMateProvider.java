/*
 * Base monitored item: a title, a name used for lookup and equality, display settings, the latest
 * log item and its value, a running total, and chart bounds. MGJAppMate sets the latest log and
 * the value for each item it routes here. When the registered provider with this name is of type
 * INCREASE, setLatestLog also adds each value to total.
 */
package com.brivazo.appmate.core;

import com.brivazo.appmate.data.MGJAppMateLogItem;

import java.io.Serializable;

/**
 * 监控产生信息的providers,该类可以当做监控列表的一项
 */
public class MGJAppMateProvider implements Serializable {

    /**
     * The value the class had before hashCode was added, so provider files of earlier records
     * still read back.
     */
    private static final long serialVersionUID = 1871072949867259982L;

    public MGJAppMateProvider(String title, String name) {
        this.title = title;
        this.name = name;
    }

    String title;
    String name;

    public String displayTitleFormatter(Float value) {
        // By default the value is truncated toward zero, so 59.9 shows as "59"; subclasses
        // override this for other formats.
        return String.valueOf(value.intValue());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DashboardValueType getDashboardValueType() {
        return dashboardValueType;
    }

    public void setDashboardValueType(DashboardValueType dashboardValueType) {
        this.dashboardValueType = dashboardValueType;
    }

    /**
     * 数据展示类型
     */
    DetailDisplayType detailDisplayType = DetailDisplayType.CHART;
    /**
     * 在dahsboard 展示的value的格式
     */
    DashboardValueType dashboardValueType = DashboardValueType.IMMEDIATELY;

    /**
     * Does nothing here; subclasses may override it.
     */
    public void clearData() {

    }

    public DetailDisplayType getDetailDisplayType() {
        return detailDisplayType;
    }

    public void setDetailDisplayType(DetailDisplayType detailDisplayType) {
        this.detailDisplayType = detailDisplayType;
    }

    public MGJAppMateLogItem getLatestLog() {
        return latestLog;
    }

    public void setLatestLog(MGJAppMateLogItem latestLog) {
        this.latestLog = latestLog;
        /** INCREASE 类型在这里累加总和 */
        if (latestLog != null) {
            String providerName = latestLog.getProviderName();
            // The type is checked on the registered provider with this name, not on this object.
            // Before init, or for an unregistered name, nothing accumulates. For INCREASE, values
            // 2, 3 and 5 leave total at 10.
            MGJAppMateProvider provider = MGJAppMate.getInstance().getProviderByName(providerName);
            if (provider != null && provider.dashboardValueType == DashboardValueType.INCREASE) {
                total += latestLog.getValue();
            }
        }
    }

    /**
     * 最新数据
     */
    private MGJAppMateLogItem latestLog;
    /**
     * 所有数据的总和，只有dashboardValueType = INCREASE 的 才计算总和
     * 并且在每次设置最新数据的时候去更新 这个数值
     */
    private float total;

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * 最新的值
     */
    private float value = 0;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MGJAppMateProvider)) return false;

        MGJAppMateProvider that = (MGJAppMateProvider) o;

        // Equality and hashCode both use only name, so providers with the same name are equal and
        // share one key in MGJAppMate's listener map.
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    public enum DetailDisplayType {
        CHART, // 图表展示详细数据
        TABLE // 表格展示详细数据
    }

    public enum DashboardValueType {
        IMMEDIATELY, // 持续展示最新的数据值
        INCREASE, // 所有指标求和然后显示
        IMMEDIATELY_INCREASESELF // 自己有单独计算逻辑的，获取主动更新后的value，总数更新后在dashboard 上展示
    }

    int yMax = -1;
    int yMin = -1;

    public int getyMax() {
        return yMax;
    }

    public void setyMax(int yMax) {
        this.yMax = yMax;
    }

    public int getyMin() {
        return yMin;
    }

    public void setyMin(int yMin) {
        this.yMin = yMin;
    }
}
