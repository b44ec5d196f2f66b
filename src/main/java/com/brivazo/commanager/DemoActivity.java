/*
 * Demo screen listing every component config that MGJComManager's core reports, with two buttons
 * per row to exercise each one. onCreate fills a ListView with a DemoAdapter built from
 * testGetAllConfig. The download button calls startDld and, one second later, builds a new adapter
 * from a fresh config map so newly fetched entries can appear. Each row shows category_version.
 * One button sends an asynchronous request for the "startAct" action with a callback that logs the
 * response. The other calls invoke synchronously for "invoke" and logs the returned object.
 */
package com.brivazo.commanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class DemoActivity extends Activity {
    /**
     * Log tag shared by the activity and by the adapter's click callbacks.
     */
    static final String Tag = "DemoActivity";

    /**
     * Delays the list refresh after a download starts; postDelayed runs the task on the looper of
     * the thread that constructed this activity.
     */
    Handler h= new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        final ListView listView = (ListView) findViewById(R.id.listView);

        final Map<String, MGJComConfig> map = MGJComManager.instance().mMGJComCore.testGetAllConfig();

        listView.setAdapter(new DemoAdapter(this, map));

        getResources().getAssets();

        Button buttonDld = (Button) findViewById(R.id.buttonDld);

        buttonDld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGJComManager.instance().mMGJComCore.startDld();
                // The refresh runs on a timer and is not tied to startDld finishing. After 1000 ms
                // the map is read again, and a new adapter replaces the old one instead of calling
                // setData.
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Map<String, MGJComConfig> map = MGJComManager.instance().mMGJComCore.testGetAllConfig();
                        listView.setAdapter(new DemoAdapter(DemoActivity.this, map));
                    }
                }, 1000);
            }
        });
    }

    class DemoAdapter extends BaseAdapter {

        /**
         * Snapshot of the map's values, taken when the adapter is built. Row positions index into
         * this array, so row order follows the map's iteration order at that moment.
         */
        Object[] configs ;

        Context context;

        DemoAdapter(Context context, Map<String, MGJComConfig> map){
           this.context = context;
           configs = map.values().toArray();
        }

        void setData(Map<String, MGJComConfig> map){
            configs = map.values().toArray();;
        }

        @Override
        public int getCount() {
            return configs.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder reuse: only when convertView is null is a row inflated and its three
            // views cached in a Holder set as its tag. Recycled rows read the cached views back
            // from that tag.
            Holder holder = null;
            if(convertView == null){
               holder = new Holder();
               convertView = LayoutInflater.from(context).inflate(R.layout.list_demo, null);
               holder.textView = (TextView) convertView.findViewById(R.id.textName);
               holder.buttonRequest = (Button) convertView.findViewById(R.id.buttonRequest);
               holder.buttonInvoke = (Button) convertView.findViewById(R.id.buttonInvoke);
               convertView.setTag(holder);
            }else{
               holder = (Holder) convertView.getTag();
            }

            // Both listeners are reassigned on every bind, so a recycled row always acts on the
            // config now at this position, captured here as a final local.
            final MGJComConfig config  = (MGJComConfig)configs[position];
            holder.textView.setText(config.catagory + "_" + config.version);
            holder.buttonRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fixed sample parameters, sent by both buttons.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("aa", "bb");
                    map.put("cc", "dd");
                    // Asynchronous path: the request carries a ResponseCallBack, and whatever
                    // MGJComResponse it receives is only logged.
                    MGJComRequest request = MGJComRequest.Factory.getRequest(config.catagory, "startAct", new MGJComRequest.ResponseCallBack() {
                        @Override
                        public void onResponse(MGJComResponse responseData) {
                            Log.d(Tag, "on response " + responseData.getObject());
                        }
                    }, map);
                    MGJComManager.instance().request(request);
                }
            });

            holder.buttonInvoke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("aa", "bb");
                    map.put("cc", "dd");
                    // Synchronous path with no callback: invoke returns the response directly.
                    // Calling toString on getObject() throws if that object is null.
                    MGJComRequest request = MGJComRequest.Factory.getRequest(config.catagory, "invoke", map);
                    MGJComResponse response = MGJComManager.instance().invoke(request);
                    MGJComLog.d(Tag, "" + response.getObject().toString());
                }
            });
            return convertView;
        }

        /**
         * Caches a row's views so that binding a recycled row does not repeat findViewById.
         */
        class Holder{
            Button buttonRequest;
            Button buttonInvoke;
            TextView textView;
        }
    }
}
