/*
 * Lists saved record files from LogHelper.getRecords, keeping only CSV files. It hides the
 * floating desk while open and restores it on back. Tapping a row opens the file in
 * LogDetailActivity through RecordAdapter.
 */
package com.brivazo.appmate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brivazo.appmate.R;
import com.brivazo.appmate.adapter.RecordAdapter;
import com.brivazo.appmate.core.FloatManager;
import com.brivazo.appmate.helper.LogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends Activity {
    ListView listView;
    RecordAdapter adapter;
    List<File> files;
    TextView emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        initData();
        initView();
        FloatManager.getInstance().closeDesk();
    }
    
    void initData(){
        files = new ArrayList<File>();
        // The adapter keeps this same list, so filling it below, before initView attaches the
        // adapter, is enough to show every file.
        adapter = new RecordAdapter(this, files);
        File[] fs = LogHelper.getRecords();
        if(null != fs){
            // newest records first
            for(int i = fs.length - 1; i >= 0; i --){
                File f = fs[i];
                // String.endsWith is case-sensitive, so a name ending in ".CSV" is skipped.
                if(f.getName().endsWith(".csv")){
                    files.add(f);
                }
            }
        }
    }
    
    void initView(){
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        emptyView = (TextView) findViewById(R.id.emptyView);
        // The empty view appears when no CSV record exists or getRecords returned null.
        listView.setEmptyView(emptyView);
    }
    @Override
    public void onBackPressed() {
        FloatManager.getInstance().showDesk();
        super.onBackPressed();
    }
}
