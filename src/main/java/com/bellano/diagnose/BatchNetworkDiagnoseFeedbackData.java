/*
 * Holds a batch of diagnosis records with first and last save times, stored as JSON.
 */
package com.bellano.diagnose;

import java.util.concurrent.CopyOnWriteArrayList;

class BatchNetworkDiagnoseFeedbackData {
    public CopyOnWriteArrayList<NetworkDiagnoseFeedbackData> requests = null;
    public long firstSaveTime = 0;
    public long lastSaveTime = 0;
}
