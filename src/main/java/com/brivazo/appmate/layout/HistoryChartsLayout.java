/*
 * Draws a whole supplied list of log items for one provider as a line chart with point markers and
 * horizontal zoom. Touching a point reports its index to the PointClickListener. It does not
 * listen for data changes: callers pass the list through setProvider, which sets the zoom and runs
 * updateInfo. updateInfo sizes the x range to the list, labels about four time marks, chooses a
 * viewport in the same way as ChartsLayout and applies the colour set through setColor.
 */
package com.brivazo.appmate.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brivazo.appmate.R;
import com.brivazo.appmate.core.MGJAppMateProvider;
import com.brivazo.appmate.data.MGJAppMateLogItem;
import com.brivazo.appmate.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

public class HistoryChartsLayout extends LinearLayout {
    View rootView;

    private LineChartView chart;
    private LineChartData data;
    private int numberOfLines = 24;
    private int maxNumberOfLines = 1;
    /**
     * Holds a colour resource id, not a colour value. It is resolved in updateInfo, so setColor
     * takes effect at the next setProvider call.
     */
    private int color_2 = R.color.per_bule;

    PointClickListener listener;

    List<PointValue> values = new ArrayList<PointValue>();
    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfLines];

    MGJAppMateProvider provider;

    public interface PointClickListener {
        public void onClickItem(int index);
    }

    /**
     * Only the AttributeSet constructor, used when inflated from XML, inflates the chart. This one
     * leaves the layout empty.
     */
    public HistoryChartsLayout(Context context) {
        super(context);
    }

    public HistoryChartsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight / 3);
        setLayoutParams(lp);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_charts, null);
        initView();
        addView(rootView);
    }


    private void initView() {
        chart = (LineChartView) rootView.findViewById(R.id.chart);
        generateData();
    }

    public void setListener(PointClickListener listener) {
        this.listener = listener;
    }

    public void setProvider(MGJAppMateProvider provider, List<MGJAppMateLogItem> list) {

        this.provider = provider;
        chart.setViewportCalculationEnabled(true);
        chart.setZoomEnabled(true);
        // Horizontal zoom here replaces the horizontal-and-vertical zoom set in generateData.
        // updateInfo may then disable viewport calculation again.
        chart.setZoomType(ZoomType.HORIZONTAL);
        updateInfo(list);
    }

    public void setColor(int colorRes) {
        color_2 = colorRes;
    }

    /**
     * True when every consecutive pair in up to numberOfLines items from index has equal values,
     * or when there are fewer than two items. Called with index 0 after numberOfLines equals the
     * list size, it checks the whole list.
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
     * A flat series gets a band from its value minus 10 to plus 10 across x from 0 to
     * numberOfLines - 1. For a value of 3, the band runs from -7 to 13.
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


    private void updateInfo(List<MGJAppMateLogItem> list) {
        // An empty list returns at once and leaves the previous chart and numberOfLines unchanged.
        if (list.size() == 0) {
            return;
        }
        // The window becomes the whole list, so resetViewport and setForceViewport span x from 0
        // to size - 1.
        numberOfLines = list.size();
        // Labels go at multiples of size / 4. With 10 items, count is 2 and labels sit at 0, 2, 4,
        // 6 and 8. With fewer than 4 items, count is 0 and the x axis has no labels.
        int count = list.size() / 4;
        int i = 0;
        List<AxisValue> axisValues = new ArrayList<>();
        int len = 0;

        for (int j = 0; j < numberOfLines && i < list.size(); j++, i++) {
            Float tmp = list.get(j).getValue();
            if (tmp.toString().length() > len) {
                len = tmp.toString().length();
            }
            if (count != 0 && i % count == 0) {
                axisValues.add(new AxisValue(i).setLabel(TimeUtil.getTimeHMS(list.get(i).getTimeStamp())));
            }
        }

        values.clear();

        // Point x equals the list position, so the pointIndex reported on touch matches the index
        // into this list.
        for (int j = 0; j < list.size(); ++j) {
            values.add(new PointValue(j, list.get(j).getValue()));
        }

        if (checkNeedForceViewport(list, 0)) {
            setForceViewport(list, 0);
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


        // The colour is reapplied on each update because setColor only stores the resource id.
        for (Line line : data.getLines()) {
            line.setColor(getResources().getColor(color_2));
        }


        chart.startDataAnimation();
    }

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

    private void generateData() {

        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < maxNumberOfLines; ++i) {
            // The line is created with the `values` list, which updateInfo clears and refills in
            // place.
            Line line = new Line(values);
            line.setColor(ChartUtils.COLORS[i]);
            lines.add(line);
            line.setHasPoints(true);
            line.setCubic(false);
            line.setPointRadius(2);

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

        data.setAxisYLeft(new Axis().setMaxLabelChars(3));
        chart.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chart.setLineChartData(data);


        chart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                // The field is read when a touch happens, so setListener can be called any time
                // after construction.
                if (listener != null) {
                    listener.onClickItem(pointIndex);
                }
            }

            @Override
            public void onValueDeselected() {

            }
        });
    }

}
