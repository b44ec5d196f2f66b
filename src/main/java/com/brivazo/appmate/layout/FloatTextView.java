/*
 * A text view that registers with MGJAppMate when built. On every provider change, it rewrites its
 * text as "title:value " for each registered provider, using each provider's own display
 * formatter.
 */
package com.brivazo.appmate.layout;

import android.content.Context;
import android.widget.TextView;

import com.brivazo.appmate.R;
import com.brivazo.appmate.core.MGJAppMate;
import com.brivazo.appmate.core.MGJAppMateProvider;
import com.brivazo.appmate.listener.DataChangedListener;

import java.util.List;

/**
 * 常驻显示各项数据的view
 */
public class FloatTextView extends TextView implements DataChangedListener {

    public FloatTextView(Context context) {
        super(context);
        init();
    }

    void init() {
        MGJAppMate.getInstance().addDataChangeListener(this);
        setTextColor(getResources().getColor(R.color.white));
        setBackgroundColor(getResources().getColor(R.color.grey2));
    }
    @Override
    public void onDataChange(MGJAppMateProvider provider) {
        // The whole line is rebuilt from all providers, whichever one changed. The text stays
        // empty until the first change arrives.
        List<MGJAppMateProvider> list = MGJAppMate.getInstance().getProviders();
        StringBuilder sb = new StringBuilder();
        for (MGJAppMateProvider p : list) {
            sb.append(p.getTitle() + ":" + p.displayTitleFormatter(p.getValue()) + " ");
        }
        setText(sb.toString());
    }
}
