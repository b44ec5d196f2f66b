/*
 * Runs a network probe against a host and port named in an incoming intent and passes the result
 * to DiagnoseLogger. The diagnose action builds a record typed requestFailed and adds it to the
 * cached batch. The monitor action builds a record typed monitor and posts it at once. As an
 * IntentService, it handles intents one at a time on a worker thread, so the logger's file updates
 * do not overlap within this service.
 */
package com.bellano.diagnose;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellano.dns.NetworkStateHelper;
import com.brivazo.io.Network;

import java.nio.charset.Charset;

public class NetworkDiagnoseService extends IntentService {

    public static final String ACTION_NET_DIAGNOSE_DIAGNOSE = "action_net_diagnose_diagnose";
    public static final String EXTRA_NET_DIAGNOSE_AUTHORITY = "extra_net_diagnose_authority";
    public static final String EXTRA_NET_DIAGNOSE_PORT = "extra_net_diagnose_port";
    public static final String EXTRA_NET_DIAGNOSE_MESSAGE = "extra_net_diagnose_message";
    public static final String EXTRA_NET_DIAGNOSE_URL_STRING = "extra_net_diagnose_url_string";
    public static final String EXTRA_NET_DIAGNOSE_METHOD = "extra_net_diagnose_method";

    public static final String ACTION_NET_DIAGNOSE_MONITOR = "action_net_diagnose_monitor";

    private static final String LOG_TAG = "__diagnose__Service";

    /**
     * The system instantiates the service through this public no-argument constructor; the name
     * labels the worker thread.
     */
    public NetworkDiagnoseService() {
        this("NetworkDiagnoseService");
    }

    public NetworkDiagnoseService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_NET_DIAGNOSE_DIAGNOSE.equals(action)) {
                NetworkDiagnoseFeedbackData feedbackData = networkCheck(intent, "requestFailed");
                DiagnoseLogger logger = new DiagnoseLogger();
                logger.sendDiagnose(this, feedbackData);
            } else if (ACTION_NET_DIAGNOSE_MONITOR.equals(action)) {
                NetworkDiagnoseFeedbackData feedbackData = networkCheck(intent, "monitor");
                DiagnoseLogger logger = new DiagnoseLogger();
                logger.sendMonitor(feedbackData);
            }
        }
    }

    /**
     * Network is wifi when the helper reports Wi-Fi and cellular otherwise, even if neither flag
     * is set; carrier and network class stay empty unless the connection is cellular.
     */
    private void populateNetworkState(NetworkDiagnoseFeedbackData feedbackData) {
        NetworkStateHelper helper = NetworkStateHelper.getInstance(this);
        helper.processNetwork();

        String carrier = helper.isCellular ? helper.carrierName : "";
        String networkClass = helper.isCellular ? helper.networkClass : "";

        String network = helper.isWifi ? "wifi" : "cellular";
        carrier = NetworkStateHelper.getCustomCarrierName(carrier, networkClass);

        feedbackData.network = network;
        feedbackData.carrier = carrier;
    }

    /**
     * Returns null when the probe throws, returns null or cannot be linked, and the logger then
     * does nothing. A probe result that fails to parse still yields a record, with diagnosis null.
     */
    private NetworkDiagnoseFeedbackData networkCheck(Intent intent, String type) {
        final String authority = intent.getStringExtra(EXTRA_NET_DIAGNOSE_AUTHORITY);
        // Port defaults to 80 when the extra is absent.
        final int port = intent.getIntExtra(EXTRA_NET_DIAGNOSE_PORT, 80);
        String message = intent.getStringExtra(EXTRA_NET_DIAGNOSE_MESSAGE);
        final String method = intent.getStringExtra(EXTRA_NET_DIAGNOSE_METHOD);
        final String urlString = intent.getStringExtra(EXTRA_NET_DIAGNOSE_URL_STRING);
        // A missing message becomes empty, so the probe receives a zero-length payload.
        message = (message == null ? "" : message);

        NetworkDiagnoseFeedbackData retval = null;

        byte[] msg = message.getBytes(Charset.forName("UTF-8"));
        byte[] jsonResult = null;
        try {
            jsonResult = Network.getInstance().netCheck(authority, port, msg, msg.length);
        } catch (Exception e) {
            Log.d(LOG_TAG, "netCheck error: ", e);
        } catch (UnsatisfiedLinkError e) {
            Log.d(LOG_TAG, "UnsatisfiedLinkError: ", e);
        }

        if (jsonResult != null) {
            String jsonString = new String(jsonResult, Charset.forName("UTF-8"));
            Gson gson = new Gson();
            NetworkDiagnoseResult diagnoseResult = null;
            try {
                diagnoseResult = gson.fromJson(jsonString, NetworkDiagnoseResult.class);
            } catch (JsonSyntaxException e) {
                // ignore
            } catch (Exception e) {
                // ignore
            }

            retval = new NetworkDiagnoseFeedbackData();
            populateNetworkState(retval);
            retval.method = method;
            retval.url = urlString;
            retval.type = type;
            // Taken after the probe has finished, in epoch milliseconds.
            retval.createdAt = System.currentTimeMillis();
            retval.diagnosis = diagnoseResult;
        }

        return retval;
    }

}
