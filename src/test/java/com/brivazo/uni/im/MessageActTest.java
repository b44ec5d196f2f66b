package com.brivazo.uni.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.stubserver.ImRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IIMService;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.EditorImpl;
import com.brivazo.uni.basebiz.sensitive.SensitiveManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

/**
 * Chat with a user (uni://talk, also from a profile's chat button): history, read ack, sending,
 * receiving, the "+" panel's picture, cards, the sensitive-word tip, older pages.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MessageActTest {
    /**
     * Both fields are set anew for each test by setUp and released in tearDown.
     */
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
    public void chatShowsHistorySendsAndReceives() throws Exception {
        ImRun.signInAndSync(im);
        Activity chat = ImRun.open("uni://talk?userId=im20001");
        // The history shows once the chat opens. The read ack, tagged 4/29 at the server, is
        // awaited after it.
        ImRun.text(chat, "报价发你了，看看合不合适");
        ImRun.await("the read ack", () -> im.server.received.contains("4/29"));

        EditText input = chat.findViewById(R.id.u_im_msg_et_message);
        input.setText("好的，周三见");
        chat.findViewById(R.id.u_im_msg_btn_send_message).performClick();
        // The send is confirmed at the server before the text is looked for in the list.
        ImRun.await("the message at the server", () -> im.server.received.contains("4/27"));
        ImRun.text(chat, "好的，周三见");

        // A message posted by the other user must show in the chat that is already open.
        im.server.post("im20001", "im10001", 1, "记得带高跟鞋");
        ImRun.text(chat, "记得带高跟鞋");
    }

    @Test
    public void profileChatButtonOpensTheChatWithThatUserAndTheMessageIsSent() throws Exception {
        ImRun.signInAndSync(im);
        // The profile of user 10002: its contact button starts the chat, which the test opens
        // itself from the recorded intent.
        Activity profile = ImRun.open("uni://darenhome?userId=10002");
        ImRun.text(profile, "阿远");
        profile.findViewById(com.brivazo.uni.biz.R.id.contact_her).performClick();
        Activity chat = ImRun.open(shadowOf(profile).getNextStartedActivity());
        ImRun.text(chat, "第25条：");

        EditText input = chat.findViewById(R.id.u_im_msg_et_message);
        input.setText("排练改到周五");
        chat.findViewById(R.id.u_im_msg_btn_send_message).performClick();
        View row = ImRun.row(ImRun.text(chat, "排练改到周五"));
        // ImRun.row gives the text's parent, which may be an inner view. Parents are climbed until
        // one holds the progress view, and that view is the message's row.
        while (row.findViewById(R.id.u_im_iv_msg_progress) == null) {
            row = (View) row.getParent();
        }
        View sending = row.findViewById(R.id.u_im_iv_msg_progress);
        // The progress view hides once the server acks. The failed view must then be INVISIBLE,
        // which is stricter than merely not VISIBLE.
        ImRun.await("the server's ack", () -> sending.getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.u_im_iv_msg_failed).getVisibility());
    }

    @Test
    public void cardsShowOrderCardIsSentAndSensitiveMessageHasTip() throws Exception {
        ImRun.signInAndSync(im);
        // The sensitive words are loaded and awaited before the message that contains one is
        // posted.
        SensitiveManager.getInstance().init();
        ImRun.await("the sensitive words", () -> !SensitiveManager.getInstance().getSensitiveTips().isEmpty());
        IIMService service = (IIMService) UniComServiceManager.getInstance().getComService(UniComServiceManager.COM_SERVICE_IM);
        ImRun.await("the synced unread count", () -> service.getUnreadCount() == 16);
        // Three posts, two type-3 card JSONs and one plain message with a sensitive word, move the
        // unread count from 16 to 19.
        im.server.post("im20001", "im10001", 3, "{\"type\":\"100\",\"name\":\"阿远\",\"avatar\":\"\",\"url\":\"uni://darenhome?userId=10002\"}");
        im.server.post("im20001", "im10001", 3, "{\"type\":\"102\",\"title\":\"春季新品招模特\",\"name\":\"星河服饰\",\"url\":\"uni://web?url=x\"}");
        im.server.post("im20001", "im10001", 1, "有人找你去赌博吗");
        ImRun.await("the posted messages in the app", () -> service.getUnreadCount() == 19);
        // The chat reads its first page up to the app's synced server second; the server stamps
        // messages by its own second, so the chat opens once the app's clock has reached it.
        long postedAt = System.currentTimeMillis() / 1000;
        ImRun.await("the app's server clock at the posted messages", () -> IMConnApi.getInstance().getSyncServerTime() / 1000 >= postedAt);
        String card = service.getOrderMsgJson("待付款", "春装拍摄", "订金", "500", "uni://newOrderDetail?orderId=7");
        // The order card goes, URL-encoded, in the notify parameter. Opening the chat with it must
        // send the card exactly once, counted as one 4/27.
        Activity chat = ImRun.open("uni://talk?userId=im20001&notify_type=101&notify=" + Uri.encode(card));
        ImRun.text(chat, "春装拍摄");
        // Each scrollTo moves up from the list's end and rechecks while rows arrive, so rows are
        // found wherever they sit in the history.
        ImRun.scrollTo(chat, chat.findViewById(R.id.u_im_message_list), "春季新品招模特");
        ImRun.scrollTo(chat, chat.findViewById(R.id.u_im_message_list), "阿远");
        ImRun.await("the card at the server", () -> im.server.received.stream().filter("4/27"::equals).count() == 1);
        ImRun.scrollTo(chat, chat.findViewById(R.id.u_im_message_list), "有人找你去赌博吗");
        // The sensitive-word tip must show as a row in the list.
        ImRun.scrollTo(chat, chat.findViewById(R.id.u_im_message_list), "内容含有敏感词，请修改后再发布");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedImageIsUploadedAndSent() throws Exception {
        ImRun.signInAndSync(im);
        AppCompatActivity chat = (AppCompatActivity) ImRun.open("uni://talk?userId=im20001");
        ImRun.text(chat, "报价发你了，看看合不合适");
        chat.findViewById(R.id.u_im_msg_btn_send_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The + panel's send-image entry starts the picker for a result, and the picker's link
        // host must be imagepicker.
        ImRun.text(chat, chat.getString(R.string.u_im_send_image)).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("imagepicker", picker.getData().getHost());
        File picked = new File(chat.getCacheDir(), "picked.png");
        // The picked file is a real 40x30 PNG in the cache directory, which serves as both the
        // original and the edited path below.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picked);
        EditedImageData image = new EditedImageData();
        image.imagePathOriginal = picked.getPath();
        image.imagePathEdited = picked.getPath();
        EditorImpl editor = new EditorImpl();
        editor.saveEditedData(new ArrayList<>(Collections.singletonList(image)));
        // The result returns the editor as the transfer_edit_flag parcelable, holding that single
        // image.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("transfer_edit_flag", (Parcelable) editor));

        ImRun.await("the image message at the server", () -> im.server.received.contains("4/27"));
        // Besides the IM message, the HTTP server must have received a request at the imageupload
        // path.
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/app/twitter/v3/twitter/imageupload")));
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        ImRun.signInAndSync(im);
        Activity chat = ImRun.open("uni://talk?userId=im20001");
        ImRun.text(chat, "报价发你了，看看合不合适");
        EditText input = chat.findViewById(R.id.u_im_msg_et_message);
        // Whitespace-only text must not be sent. Of the two clicks only 到了 reaches the server, so
        // 4/27 is counted once.
        input.setText("   ");
        chat.findViewById(R.id.u_im_msg_btn_send_message).performClick();
        input.setText("到了");
        chat.findViewById(R.id.u_im_msg_btn_send_message).performClick();
        ImRun.await("the message at the server", () -> im.server.received.contains("4/27"));
        assertEquals(1, im.server.received.stream().filter("4/27"::equals).count());
    }

    @Test
    public void pullingDownLoadsTheOlderPage() throws Exception {
        ImRun.signInAndSync(im);
        // im10002's history is longer than one page. After it opens, scrolling to the top shows
        // entries back to 第6条 but not 第5条.
        AppCompatActivity chat = (AppCompatActivity) ImRun.open("uni://talk?userId=im10002");
        RecyclerView list = chat.findViewById(R.id.u_im_message_list);
        ImRun.text(chat, "第25条：");
        list.scrollToPosition(0);
        ImRun.text(chat, "第6条：");
        assertFalse(ImRun.shows(chat, "第5条："));

        ((SwipeRefreshLayout.OnRefreshListener) chat.getSupportFragmentManager()
                .findFragmentById(R.id.messageList)).onRefresh();
        // The list fragment's refresh listener is called directly, as a pull would call it. The
        // older page must then bring 第1条 into view, and the list is scrolled to the top again on
        // each poll.
        ImRun.await("the older page", () -> {
            list.scrollToPosition(0);
            return ImRun.shows(chat, "第1条：");
        });
    }
}
