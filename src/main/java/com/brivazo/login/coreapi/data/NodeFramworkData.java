/*
 * Holds the business and node ids of a flow step and the app link of that node, with setters so
 * callers can fill or change each part.
 */
package com.brivazo.login.coreapi.data;

/**
 * Where a node flow stands: its business, the current node and the app link of that node.
 */
public class NodeFramworkData {
    private String nyxBusinessId;
    private String nyxNodeId;
    private NyxApp nyxApp;

    public String getNyxBusinessId() {
        return nyxBusinessId;
    }

    public void setNyxBusinessId(String nyxBusinessId) {
        this.nyxBusinessId = nyxBusinessId;
    }

    public String getNyxNodeId() {
        return nyxNodeId;
    }

    public void setNyxNodeId(String nyxNodeId) {
        this.nyxNodeId = nyxNodeId;
    }

    public NyxApp getNyxApp() {
        // The first read creates an empty NyxApp and keeps it, so getNyxApp().getLinkUri() cannot
        // fail on a missing nyxApp; the uri is then null.
        if (nyxApp == null) {
            nyxApp = new NyxApp();
        }
        return nyxApp;
    }

    public static class NyxApp {
        private String linkUri;

        public String getLinkUri() {
            return linkUri;
        }

        public void setLinkUri(String linkUri) {
            this.linkUri = linkUri;
        }
    }
}
