package com.brivazo.floatwindow;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started from the home-screen icon to bring the app's task back to the front; it closes at once.
 */
public class FakeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        overridePendingTransition(0, 0);
    }
}
