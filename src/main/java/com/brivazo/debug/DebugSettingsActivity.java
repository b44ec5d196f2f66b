/*
 * Presents a debug settings screen that writes to two stores: the default SharedPreferences,
 * holding the proxy, virtual-host and caching values read by DebugPlugin, and the
 * ThousandSunnyConfig data, changed through ThousandSunnyConfigParser. On phones and on platforms
 * before Honeycomb, onPostCreate builds a single-pane screen from pref_general and initUI wires
 * the click and change listeners. On extra-large screens from Honeycomb on, headers and
 * GeneralPreferenceFragment are shown instead and initUI is skipped. Other entries delete
 * libxwalkcore files or the config file, show the config JSON, post the device model to a server,
 * or open other activities. The options menu wipes the SharedPreferences and rebuilds the screen.
 */
package com.brivazo.debug;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.webcontainer4android.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brivazo.impl.thousandSunny.ThousandSunnyConfig;
import brivazo.impl.thousandSunny.ThousandSunnyConfigParser;

import org.json.JSONObject;

import web.util.Callback;
import web.util.HttpRequestor;

public class DebugSettingsActivity extends PreferenceActivity {


    public DebugSettingsActivity() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable t) {
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


        // The content view is set before the preferences are added. setupSimplePreferencesScreen
        // returns at once in multi-pane mode, and initUI is guarded the same way because the
        // entries it looks up exist only on the simple screen.
        setContentView(R.layout.debug_preference);
        setupSimplePreferencesScreen();
        if (isSimplePreferences(this)) {
            initUI();
        }
    }

    /**
     * Requires the simple screen to be loaded already, since every findPreference result is used
     * without a null check. It resolves the two URL templates, mirrors ThousandSunnyConfig flags
     * into checkboxes, and attaches one listener to each action entry.
     */
    protected void initUI() {
        EditTextPreference enableProxyUrlRaw = (EditTextPreference) findPreference("enable_proxy_url_raw");
        String strEnableProxyUrlRaw = getString(R.string.pref_default_enable_proxy_url_raw);
        String strRealEnableProxyUrlRaw = strEnableProxyUrlRaw.replace("@packageName",getPackageName());
        enableProxyUrlRaw.setDefaultValue(strRealEnableProxyUrlRaw);
        // The stored text is replaced only while it still equals the unresolved template with the
        // @packageName marker, so any value the user typed is kept. For package a.b the marker
        // becomes a.b, and both summary and text show that resolved string.
        if(strEnableProxyUrlRaw.equals(enableProxyUrlRaw.getText())) {
            enableProxyUrlRaw.setSummary(strRealEnableProxyUrlRaw);
            enableProxyUrlRaw.setText(strRealEnableProxyUrlRaw);
        }

        // Same template resolution for the local virtual host, which DebugPlugin.getMapUrl also
        // falls back to when this key is unset.
        EditTextPreference virtualHostRaw = (EditTextPreference) findPreference("virtual_host_raw");
        String strVisualHostRaw = getString(R.string.pref_default_virtual_host_raw);
        String strRealVisualHostRaw = strVisualHostRaw.replace("@packageName",getPackageName());
        virtualHostRaw.setDefaultValue(strRealVisualHostRaw);
        if(strVisualHostRaw.equals(virtualHostRaw.getText())) {
            virtualHostRaw.setSummary(strRealVisualHostRaw);
            virtualHostRaw.setText(strRealVisualHostRaw);
        }

        Preference clearCookie = findPreference("clear_cookie");
        clearCookie.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable t) {
                }
            }

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // createInstance sets up the sync manager that older platforms need before
                // CookieManager is used; removeAllCookie then drops every cookie held for the
                // app's web views, not those of a single site.
                CookieSyncManager.createInstance(getApplicationContext());
                CookieManager.getInstance().removeAllCookie();
                Toast.makeText(DebugSettingsActivity.this, getString(R.string.pref_summary_clear_cookie),
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        Preference h5Demo = findPreference("h5_demo");
        h5Demo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable t) {
                }
            }


            @Override
            public boolean onPreferenceClick(Preference preference) {
                Toast.makeText(DebugSettingsActivity.this, getString(R.string.pref_summary_h5_demo),
                        Toast.LENGTH_SHORT).show();

                // The toast is shown first and the demo page is then opened; goToH5DemoPage can
                // throw if nothing handles its intent.
                goToH5DemoPage();
                return true;
            }
        });

        final CheckBoxPreference useXwalk = (CheckBoxPreference) findPreference("use_xwalk");
        final ThousandSunnyConfig ts = ThousandSunnyConfig.getInstance(this);
        // The config, not SharedPreferences, decides the checkbox state; setChecked overwrites
        // whatever use_xwalk held, each time the screen is built.
        if(ts.getBoolean("enable")){
            useXwalk.setChecked(true);
        }else{
            useXwalk.setChecked(false);
        }
        useXwalk.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable t) {
                }
            }

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new value reaches the config only when its file exists; returning true
                // accepts the change into the checkbox in either case.
                if (ts.fileIsExists()) {
                    ThousandSunnyConfigParser.getInstance(DebugSettingsActivity.this).put("enable", newValue);
                }
                return true;
            }
        });

        final CheckBoxPreference useVirtualHost = (CheckBoxPreference) findPreference("use_virtual_host");
        if(ts.getBoolean("useVirtualHost")){
            useVirtualHost.setChecked(true);
        }else{
            useVirtualHost.setChecked(false);
        }
        useVirtualHost.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable t) {
                }
            }

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Same pattern for useVirtualHost, the config key DebugPlugin.getMapUrl checks
                // before applying the virtual-host mapping.
                if (ts.fileIsExists()) {
                    ThousandSunnyConfigParser.getInstance(DebugSettingsActivity.this).put("useVirtualHost", newValue);
                }
                return true;
            }
        });

        final CheckBoxPreference useBaseCache = (CheckBoxPreference) findPreference("use_base_cache");
        if(ts.getBoolean("useBaseCache")){
            useBaseCache.setChecked(true);
        }else{
            useBaseCache.setChecked(false);
        }
        useBaseCache.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable t) {
                }
            }

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Same pattern for the useBaseCache config key, written only if the config file
                // exists.
                if (ts.fileIsExists()) {
                    ThousandSunnyConfigParser.getInstance(DebugSettingsActivity.this).put("useBaseCache", newValue);
                }
                return true;
            }
        });

        final CheckBoxPreference useCache = (CheckBoxPreference) findPreference("use_cache");
        if(ts.getBoolean("useCache")){
            useCache.setChecked(true);
        }else{
            useCache.setChecked(false);
        }
        useCache.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable t) {
                }
            }

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Same pattern for the useCache config key, written only if the config file
                // exists.
                if (ts.fileIsExists()) {
                    ThousandSunnyConfigParser.getInstance(DebugSettingsActivity.this).put("useCache", newValue);
                }
                return true;
            }
        });


        Preference xwalkForce = findPreference("use_xwalk_force");
        xwalkForce.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable t) {
                }
            }

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Sets enable to true and disabledAsCrash to false with no fileIsExists check,
                // unlike the checkbox listeners; the use_xwalk checkbox is not refreshed here.
                ThousandSunnyConfigParser parser =  ThousandSunnyConfigParser.getInstance(getApplicationContext());
                parser.put("enable", true);
                parser.put("disabledAsCrash", false);

                Toast.makeText(DebugSettingsActivity.this, getString(R.string.pref_title_use_xwalk_force),
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        Preference clearXwalkZip = findPreference("clear_xwalk_zip");
        clearXwalkZip.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable t) {
                }
            }

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // getDir creates the private directory if needed, under the app data directory
                // with an app_ prefix. The boolean from delete is ignored, so the toast appears
                // whether or not the file was present.
                File dataDir = getApplicationContext().getDir("download_temp", Context.MODE_PRIVATE);
                File lzmaFile = new File(dataDir, "libxwalkcore.so.lzma");
                lzmaFile.delete();
                Toast.makeText(DebugSettingsActivity.this, getString(R.string.pref_title_clear_xwalk_zip),
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        Preference clearXwalkSo = findPreference("clear_xwalk_so");
        clearXwalkSo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable t) {
                }
            }

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Deletes only libxwalkcore.so inside the private xwalkcore directory; other files
                // there are left, and the toast shows whatever delete returned.
                File dir = getApplicationContext().getDir("xwalkcore", Context.MODE_PRIVATE);
                File dexInternalStoragePath = new File(dir, "libxwalkcore.so");
                dexInternalStoragePath.delete();
                Toast.makeText(DebugSettingsActivity.this, getString(R.string.pref_title_clear_xwalk_so),
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        Preference clearXwalkConfig = findPreference("clear_xwalk_config");
        clearXwalkConfig.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable t) {
                }
            }


            @Override
            public boolean onPreferenceClick(Preference preference) {
                //DELETE  ThousandSunnyConfig.json in the app's files directory

                String tsConfigFileName = getApplicationContext().getFilesDir().getAbsolutePath()+"/ThousandSunnyConfig.json";
                // The path is built from getFilesDir by hand; the result of delete is ignored, so
                // the toast shows even when no config file existed.
                File ThousandSunnyConfig = new File(tsConfigFileName);
                ThousandSunnyConfig.delete();
                Toast.makeText(DebugSettingsActivity.this, getString(R.string.pref_title_clear_xwalk_config),
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        Preference uploadXwalkCrashLog = findPreference("upload_xwalk_crash_log");
        uploadXwalkCrashLog.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable t) {
                }
            }


            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

        Preference xwalkConfig = findPreference("xwalk_config");
        xwalkConfig.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable t) {
                }
            }


            @Override
            public boolean onPreferenceClick(Preference preference) {
                //find ts.json
                //show dialog
                JSONObject mTsJson = ts.getData();
                // The title is the config file name and the message is the whole JSON object as
                // one unindented line from toString.
                new AlertDialog.Builder(DebugSettingsActivity.this)
                        .setTitle(ts.getThousandSunnyConfigFileName())
                        .setMessage(mTsJson.toString())
                        .show();
                return true;
            }
        });


         Preference uploadModel = findPreference("upload_model");
        uploadModel.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable t) {
                }
            }

            @Override
            public boolean onPreferenceClick(Preference preference) {
                ts.getData();
                // Nothing is sent until the positive button is pressed; dismissing the dialog
                // leaves httpRequestor untouched.
                new AlertDialog.Builder(DebugSettingsActivity.this)
                        .setMessage(getString(R.string.pref_summary_upload_model_msg))

                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            {
                                try {
                                    Class<BreakPreverified> c = BreakPreverified.class;
                                } catch (Throwable t) {
                                }
                            }


                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Created on the first confirmation and kept in the activity
                                // field, so later uploads reuse the same requestor.
                                if(httpRequestor == null){
                                    httpRequestor = new HttpRequestor();
                                }
                                try {
                                    // Sends the device model and SDK level
                                    Map<String, Object> mmparams=new HashMap<String,Object>();
                                    // Posts two fields, the Build.MODEL string and the integer SDK
                                    // level (for example OSVersion 19 on KitKat), to the host in
                                    // pref_default_server_host, passing null as the second
                                    // argument.
                                    mmparams.put("model",Build.MODEL);
                                    mmparams.put("OSVersion",Build.VERSION.SDK_INT);
                                    httpRequestor.doPost(getString(R.string.pref_default_server_host), null, mmparams, new Callback() {

                                        {
                                            try {
                                                Class<BreakPreverified> c = BreakPreverified.class;
                                            } catch (Throwable t) {
                                            }
                                        }

                                        // Both callbacks only log the reply body or the status
                                        // code; the user gets no feedback on the outcome.
                                        public void onSuccess(String string) {
                                            Log.e("model-upload",""+string);
                                        }

                                        public void onFailure(int statusCode) {
                                            Log.e("model-upload",""+statusCode);
                                        }
                                    });
                                } catch (Exception e) {
                                    // Exceptions raised while starting the request are printed and
                                    // swallowed, so the dialog closes normally.
                                    e.printStackTrace();
                                }
                            }
                        })

                        .show();
                return true;
            }
        });

        Preference amrToWav = findPreference("scan_dist_amr_files");
        amrToWav.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable t) {
                }
            }


            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent();
                // Explicit intent for ShowAmrFiles, which must be declared in the manifest for
                // startActivity to succeed.
                intent.setClass(DebugSettingsActivity.this,ShowAmrFiles.class);
                DebugSettingsActivity.this.startActivity(intent);


                return true;
            }
        });

    }

    /**
     * Null until the first confirmed model upload, then created once and reused.
     */
    HttpRequestor httpRequestor;

    /**
     * Implicit intent with a custom action; the same asset URL travels both as the url extra and
     * inside the dev URI. startActivity throws ActivityNotFoundException if no installed activity
     * matches the action and data.
     */
    public void goToH5DemoPage() {
        Intent intent = new Intent("android.intent.action.DEVELOP_MG");
        intent.putExtra("url","file:///android_asset/www/index.html");
        Uri uri = Uri.parse("dev://dev?url=file:///android_asset/www/index.html");
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable t) {
            }
        }

        // Builds a display summary from the new value and always returns true, so the change is
        // stored whatever summary results.
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue returns -1 for a value not among the entry values, which clears
                // the summary instead of indexing out of range.
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                preference
                        .setSummary(index >= 0 ? listPreference.getEntries()[index]
                                : null);

            } else if (preference instanceof RingtonePreference) {
                // For ringtone preferences, look up the correct display value
                // using RingtoneManager.
                if (TextUtils.isEmpty(stringValue)) {
                    // Empty values correspond to 'silent' (no ringtone).

                } else {
                    // Only a non-empty value is parsed as a ringtone URI; an empty value leaves
                    // the summary unchanged.
                    Ringtone ringtone = RingtoneManager.getRingtone(
                            preference.getContext(), Uri.parse(stringValue));

                    if (ringtone == null) {
                        // Clear the summary if there was a lookup error.
                        preference.setSummary(null);
                    } else {
                        // Set the summary to reflect the new ringtone display
                        // name.
                        String name = ringtone.getTitle(preference.getContext());
                        preference.setSummary(name);
                    }
                }

            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }
            return true;
        }
    };

    @Override
    public boolean onIsMultiPane() {
        // Because isSimplePreferences is true whenever the screen is not extra-large, this reduces
        // to extra-large on Honeycomb or later; a normal phone yields false.
        return isXLargeTablet(this) && !isSimplePreferences(this);
    }

    private static boolean isXLargeTablet(Context context) {
        // screenLayout packs several fields, and the mask keeps only the size bucket, so small,
        // normal and large all compare below XLARGE and give false.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private static boolean isSimplePreferences(Context context) {
        // Single-pane applies when forced by the constant (false here), on platforms before
        // Honeycomb, which lack headers and fragments, or on any screen smaller than extra-large.
        return ALWAYS_SIMPLE_PREFS
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                || !isXLargeTablet(context);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
        // Headers are loaded only for the multi-pane layout; in single-pane mode the list stays
        // empty and the simple screen is used.
        if (!isSimplePreferences(this)) {
            loadHeadersFromResource(R.xml.pref_headers, target);
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only GeneralPreferenceFragment may be built from a header; PreferenceActivity refuses
        // any other fragment name.
        return GeneralPreferenceFragment.class.getName().equals(fragmentName);
    }

    /**
     * A preference fragment for showing general preferences, for tablets.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {

        public GeneralPreferenceFragment() {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable t) {
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Loads the same pref_general as the simple screen, but binds summaries for the two
            // proxy keys only and wires none of the initUI listeners.
            addPreferencesFromResource(R.xml.pref_general);

            // Bind the summaries of EditText/List/Dialog/Ringtone preferences
            // to their values. When their values change, their summaries are
            // updated to reflect the new value, per the Android Design
            // guidelines.
            bindPreferenceSummaryToValue(findPreference("enable_proxy_url"));
            bindPreferenceSummaryToValue(findPreference("enable_proxy_url_raw"));
        }
    }

    /**
     * Attaches the shared summary listener and fires it once with the stored value, so the summary
     * is right before any edit. The value is read with getString and an empty default, so only
     * string-valued preferences may be passed; a boolean stored under the key would make getString
     * throw ClassCastException.
     */
    private static void bindPreferenceSummaryToValue(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

        // Trigger the listener immediately with the preference's
        // current value.
        sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.debug_settings, menu);
        // Adds the reset action from the debug_settings menu before returning the base result.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Handle item selection
        switch (item.getItemId()) {
            // The reset action wipes the preferences and rebuilds the screen, and consumes the
            // event so the base class does not handle it.
            case R.id.action_reset:
                reset();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    protected void reset() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        // clear removes every key in the default SharedPreferences, including the proxy,
        // virtual-host and caching settings read by DebugPlugin, while ThousandSunnyConfig data is
        // untouched; commit writes synchronously before the screen is rebuilt.
        editor.clear();
        editor.commit();
        resetUI();
    }

    protected void resetUI() {
        // In multi-pane mode there is no simple screen to rebuild.
        if (!isSimplePreferences(this)) {
            return;
        }
        // removeAll is needed because addPreferencesFromResource appends to the current screen, so
        // without it every entry would be added twice; initUI then rewires listeners on the new
        // entries.
        getPreferenceScreen().removeAll();
        setupSimplePreferencesScreen();
        initUI();
    }

    /**
     * Shows the simplified settings UI if the device configuration dictates
     * that a simplified, single-pane UI should be shown.
     */
    @SuppressWarnings("deprecation")
    private void setupSimplePreferencesScreen() {
        // In multi-pane mode the headers and GeneralPreferenceFragment supply the preferences
        // instead.
        if (!isSimplePreferences(this)) {
            return;
        }

        // In the simplified UI, fragments are not used at all and we instead
        // use the older PreferenceActivity APIs.
        addPreferencesFromResource(R.xml.pref_general);
        // Bind the summaries of EditText/List/Dialog/Ringtone preferences
        // to their values. When their values change, their summaries are
        // updated to reflect the new value, per the Android Design
        // guidelines.
        bindPreferenceSummaryToValue(findPreference("enable_proxy_url"));
        bindPreferenceSummaryToValue(findPreference("enable_proxy_url_raw"));
        // Unlike the fragment, the simple screen also binds summaries for the two virtual-host
        // keys.
        bindPreferenceSummaryToValue(findPreference("virtual_host"));
        bindPreferenceSummaryToValue(findPreference("virtual_host_raw"));
    }


    /**
     * Setting this to true forces the single-pane screen on every device, which also disables
     * multi-pane headers.
     */
    private final static boolean ALWAYS_SIMPLE_PREFS = false;

}
