package com.brivazo.login.component.act;

import android.os.Bundle;
import android.view.View;

import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.coreapi.utils.Router;

/**
 * Shown when changing the phone needs the identity check but the account has none set: tells so
 * and leads to the page where it is filled in.
 */
public class MGNoIdentifierAct extends MGLoginBaseLyAct {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.login_no_identifier_act, mBodyLayout, true);
        setMGTitle(R.string.phone_unbind_title);
        findViewById(R.id.tv_to_identifier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.instance().toUriAct(MGNoIdentifierAct.this, MGConst.Uri.IDENTIFIER);
                finish();
            }
        });
    }
}
