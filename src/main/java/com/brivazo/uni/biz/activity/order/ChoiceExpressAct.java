/*
 * Lets the user pick one express company from a list that the caller passes in, and returns the
 * chosen item as the activity result. If the intent or the list is missing, the screen ends with
 * RESULT_CANCELED before any layout is inflated. A row click puts the item at that position under
 * EXPRESS_OUT_DATA and finishes with RESULT_OK.
 */
package com.brivazo.uni.biz.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.order.ExpressCompanyAdapter;
import com.brivazo.uni.biz.data.neworder.ExpressCopsData;

import java.util.ArrayList;

public class ChoiceExpressAct extends UniBaseAct {

    public static final String JUMP_URL = "uni://choiceexpress";
    /**
     * Key of the parcelable ArrayList that the caller must supply; an empty list is accepted.
     */
    public static final String EXPRESS_INPUT_DATA = "EXPRESS_INPUT_DATA";
    /**
     * Key of the single chosen item in the result intent's extras.
     */
    public static final String EXPRESS_OUT_DATA = "EXPRESS_OUT_DATA";

    private ArrayList<ExpressCopsData.ExpressCopItem> mExpressCopItems = null;
    private ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!checkAndGetData(getIntent())) {
            setResult(RESULT_CANCELED);
            finish();
            // Returning here keeps the rest of onCreate from inflating a layout for a screen that
            // is closing.
            return;
        }

        setTitle(getString(R.string.u_biz_express_company));
        getLayoutInflater().inflate(R.layout.u_biz_choose_express_company, mBodyLayout);

        mListView = (ListView) mBodyLayout.findViewById(R.id.u_biz_company_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The adapter is built on the same list, so the row position indexes the matching
                // item.
                bundle.putParcelable(EXPRESS_OUT_DATA, mExpressCopItems.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ExpressCompanyAdapter adapter = new ExpressCompanyAdapter(this, mExpressCopItems);
        mListView.setAdapter(adapter);
    }

    private boolean checkAndGetData(final Intent intent) {
        if (intent == null) {
            return false;
        }
        // Null when the extra is absent, which cancels the screen.
        mExpressCopItems = intent.getParcelableArrayListExtra(EXPRESS_INPUT_DATA);
        if (mExpressCopItems == null) {
            return false;
        }
        return true;
    }
}
