/*
 * Shows a list of log items passed in by the caller. It hides the floating desk from FloatManager
 * while it is open and shows it again when the user backs out.
 */
package com.brivazo.appmate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brivazo.appmate.R;
import com.brivazo.appmate.adapter.LogAdapter;
import com.brivazo.appmate.core.FloatManager;
import com.brivazo.appmate.core.MGJAppMateProvider;
import com.brivazo.appmate.data.MGJAppMateLogItem;

import java.io.Serializable;
import java.util.List;

public class LogListActivity extends Activity {
    public static final String PROVIDER = "provider";
    ListView listView;
    LogAdapter adapter;
    MGJAppMateProvider provider;
    List<MGJAppMateLogItem> list;
    TextView emptyView;
    /**
     * The cast requires the list's runtime class to implement Serializable, or it throws
     * ClassCastException. FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context
     * that is not an Activity.
     */
    public static void invoke(Context context, List<MGJAppMateLogItem> list){
        Intent intent = new Intent(context, LogListActivity.class);
        intent.putExtra(LogListActivity.PROVIDER, (Serializable)list);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        initData();
        initView();
        FloatManager.getInstance().closeDesk();
    }
    void initData(){
        // Reads back the list that invoke put under PROVIDER. A null list yields an adapter with
        // zero rows.
        list = (List<MGJAppMateLogItem>) getIntent().getSerializableExtra(PROVIDER);
        adapter = new LogAdapter(this, list);
    }
    void initView(){
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        emptyView = (TextView) findViewById(R.id.emptyView);
        // Shown whenever the adapter has no rows, including when the list is null.
        listView.setEmptyView(emptyView);
    }
    @Override
    public void onBackPressed() {
        // Restores the desk that onCreate closed, before the activity finishes.
        FloatManager.getInstance().showDesk();
        super.onBackPressed();
    }
}
