/*
 * Checks three things: that signing in starts the IM login, that the app logs in again after the
 * IM server drops its connections, and that a user created by an account sign-in also gets an IM
 * login and messages. Each test starts both servers through ImRun and stops them after it.
 */
package com.brivazo.uni.im;

import static org.junit.Assert.assertEquals;

import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.stubserver.ImRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IIMService;
import com.brivazo.uni.login.AccountRun;
import com.brivazo.uni.user.manager.UniUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * IM starts from the login (iauth, IMChat, socket login) and logs in again after the connection drops; a
 * user made during the run is an IM user too.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class IMEntranceTest {
    private StubServer server;
    private ImRoutes.State im;

    @Before
    public void setUp() throws Exception {
        server = ImRun.startServer();
        im = ImRun.im(server);
    }

    @After
    public void tearDown() throws Exception {
        ImRun.stop(server);
    }

    @Test
    public void loginStartsImAndDroppedConnectionLogsInAgain() throws Exception {
        // The IM uid is "im" plus the user id. The await needs both the server's online state and
        // the app's own login flag.
        ImRun.signIn("10001", "sign-10001-1");
        ImRun.await("IM login", () -> im.server.isOnline("im10001") && IMConnApi.getInstance().isLoginOK());
        assertEquals("im10001", UniUserManager.getInstance().getImUid());
        assertEquals("im10001", IMConnApi.getInstance().getIMloginUser().getUserId());

        im.server.dropConnections("im10001");
        ImRun.await("login after the drop", () -> im.server.isOnline("im10001"));
        // received records each tag the IM server got. The count of "2/3" is named logins, so two
        // means one login before the drop and one after.
        long logins = im.server.received.stream().filter("2/3"::equals).count();
        assertEquals(2, logins);
    }

    @Test
    public void aUserMadeDuringTheRunLogsInAndGetsMessages() throws Exception {
        // a platform account without a user yet signs in as a new user
        AccountRun.signIn("ayuan_shop", "yuan2017", "1");
        // The IM uid is built from the user id that this sign-in gave the new user.
        String imUid = "im" + UniUserManager.getInstance().getUserId();
        ImRun.await("IM login of the new user", () -> im.server.isOnline(imUid) && IMConnApi.getInstance().isLoginOK());
        IIMService service = (IIMService) UniComServiceManager.getInstance().getComService(UniComServiceManager.COM_SERVICE_IM);
        im.server.post("im20001", imUid, 1, "欢迎加入");
        // One posted message must make the new user's unread count 1.
        ImRun.await("the message in the app", () -> service.getUnreadCount() == 1);
    }
}
