/*
 * Shows a paged dashboard of the registered providers with a page indicator, plus two controls.
 * One control switches data recording on or off in the shared DataManger singleton and keeps its
 * label in step. The other opens RecordActivity. The layout listens for data changes on MGJAppMate
 * and refreshes the pager only when the number of providers changes.
 */
package com.brivazo.appmate.layout;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivazo.appmate.R;
import com.brivazo.appmate.activity.RecordActivity;
import com.brivazo.appmate.adapter.PerformacePagerAdapter;
import com.brivazo.appmate.core.DataManger;
import com.brivazo.appmate.core.MGJAppMate;
import com.brivazo.appmate.core.MGJAppMateProvider;
import com.brivazo.appmate.listener.DataChangedListener;
import com.brivazo.appmate.listener.OnItemClickListener;
import com.viewpagerindicator.CirclePageIndicator;

public class PerformaceLayout  extends FrameLayout  implements DataChangedListener {

    View rootView;
    MyViewPager viewPager;
    PerformacePagerAdapter adapter;
    TextView  record;
    TextView log;

    View rl_record;
    View rl_log;

    public PerformaceLayout(final Context context , OnItemClickListener listener) {
        super(context);
        // Inflated with no parent, so the root's layout_ attributes are dropped and it is added
        // below with FrameLayout's default parameters.
        rootView =  LayoutInflater.from(context).inflate(R.layout.layout_performace, null);
        viewPager=(MyViewPager) rootView.findViewById(R.id.viewpager);

        adapter=new PerformacePagerAdapter(context , listener,true);
        adapter.setData(MGJAppMate.getInstance().getProviders());
        viewPager.setAdapter(adapter);

        record= (TextView) rootView.findViewById(R.id.tv_record);
        log=(TextView) rootView.findViewById(R.id.tv_log);

        this.addView(rootView);
        // Registers this layout so onDataChange runs whenever MGJAppMate reports a provider
        // update.
        MGJAppMate.getInstance().addDataChangeListener(this);
        CirclePageIndicator  titleIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        titleIndicator.setViewPager(viewPager);
      // The label starts from the current recording state, so a layout created while recording is
      // running offers to stop it.
      if( DataManger.getInstance().isRecord()){
          record.setText("停止记录");
      }else{
          record.setText("开始记录");
      }
        rl_record=rootView.findViewById(R.id.rl_record);
        rl_record.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The state is read again on each click rather than cached, so the label
                    // follows DataManger even if recording was switched elsewhere.
                    if(!   DataManger.getInstance().isRecord()){
                        DataManger.getInstance().startRecord();
                        record.setText("停止记录");
                    }else{
                        DataManger.getInstance().stopRecord();
                        record.setText("开始记录");
                    }
            }
        });
        rl_log=rootView.findViewById(R.id.rl_log);
        rl_log.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent intent=  new Intent(context ,RecordActivity.class);
                // Needed because the context passed in need not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onDataChange(MGJAppMateProvider provider){
        // Only a change in provider count refreshes the pages; value changes for providers already
        // shown do not trigger a refresh here.
        if(MGJAppMate.getInstance().getProviders().size()!=adapter.getSize()){
            adapter.notifyDataSetChanged();
        }
    }


}
