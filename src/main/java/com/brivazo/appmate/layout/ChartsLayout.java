/*
 * Shows a line chart of the newest 24 values logged for one provider and redraws it whenever the
 * core reports a change for that provider. The constructor inflates the chart layout, builds the
 * chart data once around the `values` list, and registers with MGJAppMate as a listener.
 * setProvider picks the viewport mode and draws. Each later onDataChange for the same provider
 * runs updateInfo. updateInfo copies the window into row 0 of randomNumbersTab, clears and refills
 * `values` in place, chooses a viewport, replaces both axes and starts the animation.
 */
package com.brivazo.appmate.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brivazo.appmate.R;
import com.brivazo.appmate.core.DataManger;
import com.brivazo.appmate.core.MGJAppMate;
import com.brivazo.appmate.core.MGJAppMateProvider;
import com.brivazo.appmate.data.MGJAppMateLogItem;
import com.brivazo.appmate.listener.DataChangedListener;
import com.brivazo.appmate.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Nothing is drawn from real data until setProvider is called. Before that, provider is null, so
 * no change notification matches it in onDataChange.
 */
public class ChartsLayout extends LinearLayout implements DataChangedListener {
    View rootView;
    private LineChartView chart;
    private LineChartData data;
    /**
     * Size of the visible window. It also sets the x range, 0 to numberOfLines - 1, used by both
     * viewport methods.
     */
    private int numberOfLines = 24;
    private int maxNumberOfLines = 1;
    /**
     * The one Line built in generateData is created with this list. updateInfo clears and refills
     * this same list rather than building new chart data.
     */
    List<PointValue> values = new ArrayList<PointValue>();
    /**
     * Row 0 holds the y values of the shown window. Slots beyond the available items are reset to
     * zero on each update.
     */
    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfLines];

    MGJAppMateProvider provider;

    public ChartsLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.setMargins(8, 0, 8, 4);
        setLayoutParams(lp);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_charts, null);
        initView();
        addView(rootView);
        // Registration happens after initView, so `chart` and `data` exist before any notification
        // can reach updateInfo.
        MGJAppMate.getInstance().addDataChangeListener(this);
    }


    private void initView() {
        chart = (LineChartView) rootView.findViewById(R.id.chart);
        generateData();
    }

    public void setProvider(MGJAppMateProvider provider) {
        this.provider = provider;
        // A provider with yMax above zero and yMin zero or higher gets a fixed y range from
        // resetViewport. Any other provider lets the chart compute its viewport from the data.
        if (provider.getyMax() > 0 && provider.getyMin() >= 0) {
            chart.setViewportCalculationEnabled(false);
            resetViewport();
        } else {
            chart.setViewportCalculationEnabled(true);
        }
        updateInfo();
    }

    /**
     * Returns true when every value in the window starting at index, up to numberOfLines items,
     * equals its neighbour. For example, 5, 5, 5 gives true, and 5, 5, 6 returns false at the
     * second comparison. With zero or one item from index, the loop never runs and the result is
     * true.
     */
    private boolean checkNeedForceViewport(List<MGJAppMateLogItem> list, int index) {
        for (int i = index; i < list.size() - 1 && i < numberOfLines + index; i++) {
            if (list.get(i).getValue() != list.get(i + 1).getValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives a flat series a fixed band 20 units tall, centred on the value at index, across the
     * whole x window. For a value of 50, the band runs from 40 to 60. An empty list returns before
     * touching the chart.
     */
    private void setForceViewport(List<MGJAppMateLogItem> list, int index) {
        if (list == null || list.size() == 0) {
            return;
        }
        chart.setViewportCalculationEnabled(false);
        Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = list.get(index).getValue() - 10;
        v.top = list.get(index).getValue() + 10;
        v.left = 0;
        v.right = numberOfLines - 1;
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
    }


    private void updateInfo() {
        List<MGJAppMateLogItem> list = DataManger.getInstance().getListDataByProvider(provider);

        // index of the first item shown, so that the newest numberOfLines items are displayed
        int index = list.size() - numberOfLines;
        if (index < 0) {
            index = 0;
        }
        int i = index;
        List<AxisValue> axisValues = new ArrayList<>();
        int len = 0;

        // Clearing the row first keeps values from an earlier, longer list out of the unused
        // slots.
        Arrays.fill(randomNumbersTab[0], 0f);
        for (int j = 0; j < numberOfLines && i < list.size(); j++, i++) {
            randomNumbersTab[0][j] = list.get(i).getValue();
            // Only every fourth slot gets a time label (slots 0, 4, ..., 20), so a full window has
            // six x labels.
            if (j % 4 == 0) {
                axisValues.add(new AxisValue(j).setLabel(TimeUtil.getTimeHMS(list.get(i).getTimeStamp())));
            }
        }

        values.clear();

        for (int j = 0; j < numberOfLines; ++j) {
            Float tmp = randomNumbersTab[0][j];
            // len becomes the longest string form of any slot value. For example, 12.5 gives
            // "12.5", length 4, so the y axis allows 5 label characters. Zero slots count as
            // "0.0", length 3.
            if (tmp.toString().length() > len) {
                len = tmp.toString().length();
            }
            values.add(new PointValue(j, randomNumbersTab[0][j]));
        }

        // The flat-series band takes priority over the provider's fixed range.
        if (checkNeedForceViewport(list, index)) {
            setForceViewport(list, index);
        } else {
            if (provider.getyMax() > 0 && provider.getyMin() >= 0) {
                chart.setViewportCalculationEnabled(false);
                resetViewport();
            } else {
                chart.setViewportCalculationEnabled(true);
            }
        }

        data.setAxisYLeft(new Axis().setMaxLabelChars(len + 1).setTextColor(getResources().getColor(R.color.mate_blac)));
        data.setAxisXBottom(new Axis(axisValues).setTextColor(getResources().getColor(R.color.mate_blac)));
        chart.startDataAnimation();
    }

    /**
     * Sets both the maximum and the current viewport, so the chart opens showing exactly the
     * provider's yMin to yMax range over the full x window.
     */
    private void resetViewport() {
        Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = provider.getyMin();
        v.top = provider.getyMax();
        v.left = 0;
        v.right = numberOfLines - 1;
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
    }

    private void generateValues() {
        for (int i = 0; i < maxNumberOfLines; ++i) {
            for (int j = 0; j < numberOfLines; ++j) {
                randomNumbersTab[i][j] = (float) Math.random() * 100f;
            }
        }

    }

    /**
     * Builds one series (maxNumberOfLines is 1) drawn as straight segments without point markers,
     * in the first ChartUtils colour. Both axes here are replaced by the first updateInfo call.
     */
    private void generateData() {

        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < maxNumberOfLines; ++i) {

            Line line = new Line(values);
            line.setColor(ChartUtils.COLORS[i]);
            lines.add(line);
            line.setHasPoints(false);
            line.setCubic(false);
        }


        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        for (int i = 0; i < numberOfLines; ++i) {
            if (i % 3 == 0) {
                axisValues.add(new AxisValue(i).setLabel("11:23"));
            } else {
                axisValues.add(new AxisValue(i).setLabel(""));
            }
        }

        data = new LineChartData(lines);
        data.setAxisXBottom(new Axis(axisValues));

        data.setAxisYLeft(new Axis().setMaxLabelChars(3));

        chart.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chart.setLineChartData(data);
    }

    @Override
    public void onDataChange(MGJAppMateProvider provider) {
        // The comparison is by reference, so only the exact provider instance set through
        // setProvider triggers a redraw.
        if (provider == this.provider) {
            updateInfo();
        }
    }
}
