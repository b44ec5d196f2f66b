/*
 * Shows one recorded log file. initData reads the file through LogHelper into a map from each
 * provider to its logged items, works out each provider's dashboard value from those items, and
 * hands the providers to a pager. initView then builds a list whose header holds that pager, a
 * page indicator and a history chart. The chart starts on the first provider in the map. Tapping a
 * provider in the pager either opens its items as a table in LogListActivity or switches the chart
 * to it, and tapping a chart point shows that item's fields in the list. initData must run first,
 * because initView attaches the adapters and map it creates.
 */
package com.brivazo.appmate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.brivazo.appmate.R;
import com.brivazo.appmate.adapter.LogItemAdapter;
import com.brivazo.appmate.adapter.PerformacePagerAdapter;
import com.brivazo.appmate.core.MGJAppMateProvider;
import com.brivazo.appmate.core.MGJAppMateProvider.DashboardValueType;
import com.brivazo.appmate.core.MGJAppMateProvider.DetailDisplayType;
import com.brivazo.appmate.data.MGJAppMateLogItem;
import com.brivazo.appmate.helper.LogHelper;
import com.brivazo.appmate.layout.HistoryChartsLayout;
import com.brivazo.appmate.layout.HistoryChartsLayout.PointClickListener;
import com.brivazo.appmate.layout.MyListView;
import com.brivazo.appmate.listener.OnItemClickListener;
import com.brivazo.appmate.util.Constant;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LogDetailActivity extends Activity implements OnItemClickListener{
    HistoryChartsLayout chart;
    ViewPager viewPager;
    PerformacePagerAdapter pagerAdapter;
    public static final String LOG_FILE = "log_file";
    MyListView listView;
    View headView;
    LogItemAdapter listAdapter;
    Map<MGJAppMateProvider,List> map;
    ArrayList<MGJAppMateProvider> providers;
    /**
     * Starts this screen for a record file. File is Serializable, so it travels as an intent extra
     * under LOG_FILE and initData reads it back.
     */
    public static void invoke(Context context, File file){
        Intent intent = new Intent(context, LogDetailActivity.class);
        intent.putExtra(LOG_FILE, file);
        context.startActivity(intent);
    }
    /**
     * Provider whose items the chart currently plots. The point click listener indexes into this
     * provider's list, so it must stay in step with what was last passed to chart.setProvider.
     */
    MGJAppMateProvider showChartProvider;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_logdetail);
        initData();
        initView();
    }

    private void initData() {
        File file= (File) getIntent().getSerializableExtra(LOG_FILE);
        map = LogHelper.getRecordData(file);
        listAdapter = new LogItemAdapter(this);
        pagerAdapter = new PerformacePagerAdapter(this,this,false,true);
        providers = new ArrayList<MGJAppMateProvider>();
        // Builds providers in the map's key iteration order. That order fixes the page order in
        // the pager and the color index used in onClickItem.
        for(MGJAppMateProvider providerSet : map.keySet()){
            providers.add(providerSet);
            initDashBoardValue(providerSet, map.get(providerSet));
        }
        pagerAdapter.setData(providers);

    }
    /**
     * Sets a provider's dashboard number from its items according to its value type. A null or
     * empty list, or any other type, leaves the value untouched. For values 2, 4 and 6,
     * IMMEDIATELY gives the mean 4, INCREASE gives the sum 12, and IMMEDIATELY_INCREASESELF gives
     * the last value 6.
     */
    private void initDashBoardValue(MGJAppMateProvider provider, List<MGJAppMateLogItem> list){
        if(list == null || list.size() == 0) {
            return;
        }
        if(provider.getDashboardValueType() == DashboardValueType.IMMEDIATELY){
            float total = 0;
            int count = 0;
            for(MGJAppMateLogItem item : list) {
                total += item.getValue();
                count ++;
            }
            if(count != 0){
                provider.setValue(total/count);
            }else{
                provider.setValue(0);
            }
        }else if(provider.getDashboardValueType() == DashboardValueType.INCREASE)
        {
            float total = 0;
            for(MGJAppMateLogItem item : list) {
                total += item.getValue();
            }
            provider.setValue(total);
        }
        else if(provider.getDashboardValueType() == DashboardValueType.IMMEDIATELY_INCREASESELF)
        {
            float total = 0;
            // Takes the last item, which the early return above guarantees exists.
            total = list.get(list.size()-1).getValue();
            provider.setValue(total);
        }
    }
    private void initView(){
        headView = LayoutInflater.from(this).inflate(R.layout.layout_logdetail_header, null);
        listView = (MyListView) findViewById(R.id.listView);
        // The header is added before setAdapter, as older ListView versions require.
        listView.addHeaderView(headView);
        listView.setAdapter(listAdapter);
        listView.setDividerHeight(0);
        viewPager = (ViewPager) headView.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        CirclePageIndicator indicator = (CirclePageIndicator)headView.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        chart = (HistoryChartsLayout) headView.findViewById(R.id.chart);
        chart.setListener(new PointClickListener() {
            
            @Override
            public void onClickItem(int index) {
                // The tapped point's index is used as a position in the charted provider's item
                // list, and the detail adapter redraws with that item's fields.
                listAdapter.setData((MGJAppMateLogItem) map.get(showChartProvider).get(index));
            }
        });
        if(map != null){
            Set<MGJAppMateProvider> keySet =map.keySet();
            if(keySet != null){
                Object [] objs = keySet.toArray();
                if(objs.length > 0) {
                    // The first provider in key order is charted at start, without a call to
                    // setColor.
                    MGJAppMateProvider provider = (MGJAppMateProvider) objs[0];
                    chart.setProvider(provider, map.get(provider));
                    showChartProvider = provider;
                }
            }
        }
    }

    /**
     * Handles a tap on a provider in the pager. TABLE providers open their item list in
     * LogListActivity, and any other provider becomes the charted one.
     */
    @Override
    public void onClickItem(MGJAppMateProvider provider) {
        Toast.makeText(this, provider.getName(), Toast.LENGTH_SHORT).show();
        if (provider.getDetailDisplayType() == DetailDisplayType.TABLE) {
            LogListActivity.invoke(this, map.get(provider));
        }else{
            showChartProvider = provider;
            if(providers!=null){
                // Finds the provider's position by reference. If it is not found, index ends at
                // providers.size().
                int index = 0;
                for(;index< providers.size();index++){
                    if(provider==providers.get(index)){
                        break;
                    }
                }
                int size = Constant.colors.length;
                // Cycles through the palette by taking the index modulo its length: with 4 colors,
                // the provider at index 5 gets colors[1].
                chart.setColor(Constant.colors[index%size]);
            }
            chart.setProvider(provider, map.get(provider));
        }
    }
    
}
