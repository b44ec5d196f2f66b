/*
 * Stand-in for Apache Cordova's org.apache.cordova.PluginResult (the app's Cordova fork is served
 * by no registry): a plugin's answer, its status and its message as the page would get it (JSON
 * text).
 */
package org.apache.cordova;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds a plugin's status and its answer, already encoded as the JSON text the page would get.
 */
public class PluginResult {

    public enum Status {
        OK,
        JSON_EXCEPTION,
        ERROR
    }

    private final Status status;
    private final String encodedMessage;

    public PluginResult(Status status) {
        // The message here is the status's enum name, such as "OK", unlike Cordova, which uses a
        // set text for each status.
        this(status, status.name());
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.encodedMessage = JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONArray message) {
        this.status = status;
        this.encodedMessage = message.toString();
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.encodedMessage = message.toString();
    }

    public PluginResult(Status status, int i) {
        this.status = status;
        this.encodedMessage = String.valueOf(i);
    }

    public PluginResult(Status status, float f) {
        this.status = status;
        this.encodedMessage = String.valueOf(f);
    }

    public PluginResult(Status status, boolean b) {
        this.status = status;
        this.encodedMessage = Boolean.toString(b);
    }

    public PluginResult(Status status, byte[] data) {
        this.status = status;
        this.encodedMessage = JSONObject.quote(Base64.encodeToString(data, Base64.NO_WRAP));
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return encodedMessage;
    }
}
