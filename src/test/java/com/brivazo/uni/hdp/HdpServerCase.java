package com.brivazo.uni.hdp;

import com.brivazo.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The stand-in a test class's pages come from (one server per class).
 */
public abstract class HdpServerCase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HdpPage.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the stand-in's page at path through a link, as the app's data does. */
    protected static HdpPage open(String path) throws Exception {
        return HdpPage.open(server.baseUrl() + path);
    }
}
