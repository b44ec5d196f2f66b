/*
 * One diagnosis record: network, carrier, request method and URL, record type, creation time and
 * probe result.
 */
package com.bellano.diagnose;

class NetworkDiagnoseFeedbackData {
    public String network = "";
    public String carrier = "";
    public String method = "";
    public String url = "";
    public String type = "";
    public long createdAt = 0;
    public NetworkDiagnoseResult diagnosis = null;
}
