/*
 * Shows a list of express companies handed in by the caller and returns the one the user taps.
 * onCreate reads the list with checkAndGetData. If the list is missing, it reports RESULT_CANCELED
 * and closes. Otherwise it inflates the list layout into the base body and binds the adapter. A
 * tap puts the chosen item under EXPRESS_OUT_DATA and finishes with RESULT_OK, so the caller only
 * gets it when the screen was started for a result.
 */
package com.brivazo.uni.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.order.ExpressCompanyAdapter;
import com.brivazo.uni.data.neworder.ExpressCopsData;

import java.util.ArrayList;

public class ChoiceExpressAct extends UniBaseAct {
    /**
     * Extra key for the parcelable ArrayList the caller must supply; without it the screen cancels
     * itself at once.
     */
    public final static String EXPRESS_INPUT_DATA = "EXPRESS_INPUT_DATA";
    public final static String EXPRESS_OUT_DATA = "EXPRESS_OUT_DATA";
    public final static String JUMP_URL = "uni://choiceexpress";

    /**
     * The adapter and the click handler share this one list, so a clicked position indexes
     * straight into it.
     */
    private ArrayList<ExpressCopsData.ExpressCopItem> mExpressCopItems = null;
    private ListView mListView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!checkAndGetData(getIntent())) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            mTitleTv.setText(getString(R.string.express_company));
            getLayoutInflater().inflate(R.layout.choose_express_company, mBodyLayout);

            mListView = (ListView) mBodyLayout.findViewById(R.id.company_list);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The cast requires ExpressCopItem to implement Parcelable.
                    bundle.putParcelable(EXPRESS_OUT_DATA, (Parcelable) mExpressCopItems.get(position));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            ExpressCompanyAdapter adapter = new ExpressCompanyAdapter(this, mExpressCopItems);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Returns true whenever the intent carries a non-null list under EXPRESS_INPUT_DATA; an empty
     * list passes and shows an empty screen.
     */
    private boolean checkAndGetData(Intent intent) {
        boolean result = false;
        if (intent != null) {
            mExpressCopItems = intent.getParcelableArrayListExtra(EXPRESS_INPUT_DATA);
            if (mExpressCopItems != null) {
                result = true;
            }
        }
        return result;
    }
}
