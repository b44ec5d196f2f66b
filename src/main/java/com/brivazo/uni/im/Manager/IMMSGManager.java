/*
 * Loads chat history for one session and hands it to a HistoryHandler: pages of 20 come from the
 * local database through IMMessageManager, and the server is asked when the local page is short or
 * on the first sync. Lists headed for the UI pass through parseUpdatePromptMessage, which inserts
 * sensitive-word tip entries and timeline entries. The singleton keeps shared state across
 * sessions: mMoreData starts true, turns false once a server page comes back empty, and stays
 * false until resetHasMore is called. mCtx comes from init, or from ApplicationContextGetter on a
 * failed request, and is used only for the network check and the toast.
 */
package com.brivazo.uni.im.Manager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.ixronex.utils.ApplicationContextGetter;
import com.bellano.view.PinkToast;
import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.imsdk.callback.IMValueCallback;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.imsdk.data.entity.SessionInfo;
import com.brivazo.imsdk.data.support.MessageType;
import com.brivazo.imsdk.manager.IMMessageManager;
import com.brivazo.imutils.NetworkUtil;
import com.brivazo.uni.basebiz.sensitive.SensitiveManager;
import com.brivazo.uni.im.data.entity.SensitiveTipMessageEntity;
import com.brivazo.uni.im.data.entity.TimeLineMessageEntity;
import com.brivazo.uni.im.util.DateUtil;
import com.brivazo.uni.im.util.IMMMEntityBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 处理History和历史消息的拉取，封装数据库，网络拉取到的MessageList处理，再提供给UI使用的方法
 */
public class IMMSGManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile IMMSGManager s_Instance;

    private Context mCtx;
    private boolean mMoreData = true;
    private int otherMessageCount = 0;
    private boolean isLinked = false;


    /**
     * Any message whose type is not JSON is labelled Text, but the content is printed only for the
     * TEXT type.
     */
    public static void debug(String tips, List<IMMessageEntity> list){
        System.out.println(tips);
        for (IMMessageEntity entity : list){
            System.out.println("Type " + (entity.getMsgType() == MessageType.JSON.getNetVal() ? "Json" : "Text"));
            if(entity.getMsgType() == MessageType.TEXT.getNetVal()) {
                System.out.println("Content " + entity.getMsgContent());
            }
        }
    }

    private IMMSGManager() {
    }

    public static IMMSGManager getInstance() {
        if (s_Instance == null) {
            synchronized (IMMSGManager.class) {
                // The second null check stops two threads that both passed the first check from
                // each creating an instance.
                if (s_Instance == null) {
                    s_Instance = new IMMSGManager();
                }
            }
        }
        return s_Instance;
    }

    public void init(Context ctx) {
        this.mCtx = ctx;
    }

    public boolean hasMoreData() {
        return mMoreData;
    }

    public void resetHasMore() {
        mMoreData = true;
    }

    /**
     * Reads the newest page with no anchor; callers compare its size against zero, so an empty
     * page is a list of size zero.
     */
    public List<IMMessageEntity> queryFirstHistoryFromDB(SessionInfo sessionInfo) {
        List<IMMessageEntity> messageList = queryHistoryMsgFromDBCore(null, sessionInfo);
        if (messageList.size() > 0) {
            parseCacheImageMessage(messageList);
        }
        return messageList;
    }

    private void parseCacheImageMessage(final List<IMMessageEntity> messageList) {
    }

    /**
     * The database page is delivered first through onMessageRec, decorated with a null uiLastMsg,
     * so its last entry gets a timeline. Then 20 messages are requested from the server with a
     * null anchor. On success with data, the first database page is read again rather than using
     * netMsgList, and it is sent with isSyncServer true. An empty reply or a failure sends an
     * empty list with false, and only the empty reply clears mMoreData.
     */
    public void syncFirstHistoryMessage(final SessionInfo sessionInfo, final HistoryHandler imcallbackLoadMsg) {

        final List<IMMessageEntity> dbMsgList = queryFirstHistoryFromDB(sessionInfo);
        imcallbackLoadMsg.onMessageRec(parseUpdatePromptMessage(dbMsgList, null));

        IMMessageManager.getInstance().reqHistoryMsg(sessionInfo, null, 20, new IMValueCallback<List<IMMessageEntity>>() {

            @Override
            public void onSuccess(List<IMMessageEntity> netMsgList) {
                if (netMsgList.size() == 0) {
                    mMoreData = false;
                    imcallbackLoadMsg.onMessageServerRec(new ArrayList<IMMessageEntity>(), false);
                } else {
                    List<IMMessageEntity> newMsgList = queryHistoryMsgFromDBCore(null, sessionInfo);
                    imcallbackLoadMsg.onMessageServerRec(parseUpdatePromptMessage(newMsgList, null), true);
                }

            }

            @Override
            public void onFailure(int i, String s) {
                imcallbackLoadMsg.onMessageServerRec(new ArrayList<IMMessageEntity>(), false);
            }
        });
    }

    /**
     * This is the same decorated first page as above, without any server request.
     */
    public List<IMMessageEntity> queryHistoryMsgFromDBLocal(SessionInfo sessionInfo) {
        List<IMMessageEntity> newMsgList = queryHistoryMsgFromDBCore(null, sessionInfo);
        return parseUpdatePromptMessage(newMsgList, null);
    }

    public List<IMMessageEntity> queryHistoryMsgFromDBCore(IMMessageEntity messageInfo, SessionInfo sessionInfo) {
        // With no anchor, an empty entity for the session with msgId Integer.MAX_VALUE, the
        // largest int, is the starting point, so the first page is read. It counts as sent
        // (status 3), so the query pages by time and msgId and keeps this second's messages.
        if (messageInfo == null) {
            messageInfo = IMMMEntityBuilder.getInstance().buildEmptyIMMessageEntity(sessionInfo);
            messageInfo.setMsgId(Integer.MAX_VALUE);
            messageInfo.setStatus(IMMessageConstant.State.MSG_SUCCESS);
        }
        return IMMessageManager.getInstance().queryMoreHistoryMsgFromDB(messageInfo, 20);
    }

    /**
     * Returns the first MSG_SUCCESS entry, searching from the end when reverse is false and from
     * the start when it is true. It returns null on an empty list or when none qualify. For
     * example, with statuses [success, failed] and reverse false, index 1 is skipped and index 0
     * is returned.
     */
    public IMMessageEntity getOKMessageEntity(List<IMMessageEntity> list, boolean reverse) {
        if (reverse == false) {
            for (int i = list.size() - 1; i >= 0; i--) {
                IMMessageEntity imMessageEntity = getImMessageEntity(list, i);
                if (imMessageEntity != null) return imMessageEntity;
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                IMMessageEntity imMessageEntity = getImMessageEntity(list, i);
                if (imMessageEntity != null) return imMessageEntity;
            }
        }
        return null;
    }

    @Nullable
    private IMMessageEntity getImMessageEntity(List<IMMessageEntity> list, int i) {
        IMMessageEntity msg = list.get(i);
        msg = (msg.getStatus() == IMMessageConstant.State.MSG_SUCCESS) ? msg : null;
        return msg;
    }

    /**
     * Asks the server for 20 messages anchored at messageInfo. An empty reply still calls
     * onMessageServerRec, with an empty decorated list, after clearing mMoreData.
     */
    public void getMessageListFromServer(IMMessageEntity messageInfo, SessionInfo sessionInfo, final HistoryHandler imcallbackLoadMsg) {
        IMMessageManager.getInstance().reqHistoryMsg(sessionInfo, messageInfo, 20, new IMValueCallback<List<IMMessageEntity>>() {
            @Override
            public void onSuccess(List<IMMessageEntity> messageEntityList) {
                if (messageEntityList.size() == 0) {
                    mMoreData = false;
                }
                List<IMMessageEntity> list = parseUpdatePromptMessage(messageEntityList, null);
                imcallbackLoadMsg.onMessageServerRec(list, false);
            }

            @Override
            public void onFailure(int errorCode, String msg) {

                // A missing context is recovered from the application; if that also fails, the
                // empty result is sent without a toast.
                if (mCtx == null) {
                    mCtx = ApplicationContextGetter.instance().get();
                    if (mCtx == null) {
                        imcallbackLoadMsg.onMessageServerRec(new ArrayList<IMMessageEntity>(), false);
                        return;
                    }
                }
                boolean netWorkAvalible = NetworkUtil.isNetWorkAvailable(mCtx);
                String tips = "";
                // The toast text depends on two checks: no network; network but no IM connection;
                // or both up, which points at the server.
                if (netWorkAvalible) {
                    if (IMConnApi.getInstance().isOnline()) {
                        tips = "服务器开小差啦,请稍后重试";
                    } else {
                        tips = "历史消息加载失败";
                    }
                } else {
                    tips = "您的网络异常，请检查后重试";
                }
                PinkToast.makeText(mCtx, tips, Toast.LENGTH_LONG).show();
                imcallbackLoadMsg.onMessageServerRec(new ArrayList<IMMessageEntity>(), false);
            }
        });
    }

    /**
     * Local first: a non-empty database page is passed raw, without tips or timelines, to
     * onMessageRec.
     */
    public void getMessageList(final IMMessageEntity messageInfo, final SessionInfo sessionInfo, final HistoryHandler imcallbackLoadMsg) {

        final List<IMMessageEntity> dbMsgList = queryHistoryMsgFromDBCore(messageInfo, sessionInfo);

        if (dbMsgList.size() > 0) {
            imcallbackLoadMsg.onMessageRec(dbMsgList);
        }

        // A full page of 20 rows counts as enough and skips the server; 19 rows or fewer go on to
        // a request.
        if (dbMsgList.size() >= 20) {
            return;
        }

        IMMessageEntity entity = messageInfo;
        if (dbMsgList.size() > 0) {
            // The server request is anchored at the last successful message of the local page. If
            // none succeeded, the anchor becomes null.
            entity = getOKMessageEntity(dbMsgList, false);
        }

        final IMMessageEntity finalEntity = entity;
        IMMessageManager.getInstance().reqHistoryMsg(sessionInfo, finalEntity, 20, new IMValueCallback<List<IMMessageEntity>>() {
            @Override
            public void onSuccess(List<IMMessageEntity> messageEntities) {
                List<IMMessageEntity> reqHistoryMsgList = new ArrayList<>();

                if (messageEntities.size() == 0) {
                    mMoreData = false;
                } else {
                    // The merged list repeats the local rows and then appends the decorated server
                    // messages. For example, 5 database rows and 20 server messages give 5
                    // followed by 20 plus their inserted entries.
                    reqHistoryMsgList = mergeMessageList(dbMsgList, messageEntities, false, false);
                }

                imcallbackLoadMsg.onMessageServerRec(reqHistoryMsgList, false);
            }

            @Override
            public void onFailure(int errorcode, String msg) {
                // Unlike getMessageListFromServer, failures here report the empty list through
                // onMessageRec, not onMessageServerRec.
                if (mCtx == null) {
                    mCtx = ApplicationContextGetter.instance().get();
                    if (mCtx == null) {
                        imcallbackLoadMsg.onMessageRec(new ArrayList<IMMessageEntity>());
                        return;
                    }
                }
                boolean netWorkAvalible = NetworkUtil.isNetWorkAvailable(mCtx);
                String tips = "";
                if (netWorkAvalible) {
                    if (IMConnApi.getInstance().isOnline()) {
                        tips = "服务器开小差啦,请稍后重试";
                    } else {
                        tips = "历史消息加载失败";
                    }
                } else {
                    tips = "您的网络异常，请检查后重试";
                }
                PinkToast.makeText(mCtx, tips, Toast.LENGTH_LONG).show();

                imcallbackLoadMsg.onMessageRec(new ArrayList<IMMessageEntity>());
            }
        });
    }

    /**
     * The copy is taken while holding dblist's monitor, which only keeps out writers that lock the
     * same list. Merging then adds to the copy, leaving the caller's list unchanged.
     */
    private List<IMMessageEntity> getTempCloneMessageList(List<IMMessageEntity> dblist) {
        List<IMMessageEntity> tempList = new LinkedList<>();
        synchronized (dblist) {
            tempList.addAll(dblist);
        }
        return tempList;
    }

    /**
     * Returns null when messageEntities is null or empty. With clearMsgData, only the decorated
     * new messages are returned. Otherwise they are placed before a copy of dbList
     * (fromHeaderMerge) or after it.
     */
    public List<IMMessageEntity> mergeMessageList(List<IMMessageEntity> dbList, List<IMMessageEntity> messageEntities, boolean fromHeaderMerge, boolean clearMsgData) {
        List<IMMessageEntity> list = null;
        if (messageEntities == null || messageEntities.size() <= 0) {

        } else {
            if (clearMsgData) {
                list = parseUpdatePromptMessage(messageEntities, null);
            } else {
                list = getTempCloneMessageList(dbList);
                if (messageEntities.size() > 0) {
                    // A header merge reads dbList's last element as uiLastMsg, so dbList must be
                    // non-empty there, or get(-1) throws.
                    List<IMMessageEntity> newMessageList = parseUpdatePromptMessage(messageEntities, (fromHeaderMerge ? dbList.get(dbList.size() - 1) : null));
                    list.addAll((fromHeaderMerge ? 0 : list.size()), newMessageList);
                }
            }
        }
        return list;
    }


    /**
     * The result is a timeline entry, then the message, then a sensitive tip if the content is
     * flagged. The timeline entry is always added when uiLastMsg is null; otherwise only when
     * DateUtil asks for it. With reverse the order flips: [time, msg, tip] becomes [tip, msg,
     * time].
     */
    public List<IMMessageEntity> parseUpdatePromptMessage(IMMessageEntity messageEntities, IMMessageEntity uiLastMsg, boolean reverse) {
        List<IMMessageEntity> newMessageList = addTimeLine(messageEntities, uiLastMsg);

        addSensitiveMsg(newMessageList, messageEntities);
        if (reverse) {
            List<IMMessageEntity> list = new LinkedList<>();
            for (int i = newMessageList.size() - 1; i > -1; i--) {
                list.add(newMessageList.get(i));
            }
            newMessageList = list;
        }
        return newMessageList;
    }

    /**
     * The tip is appended after the message, so before reversal the order is message then tip.
     */
    private void addSensitiveMsg(List<IMMessageEntity> msgList, IMMessageEntity messageEntities) {
        if (isTipError(messageEntities)) {
            SensitiveTipMessageEntity sensitiveMessage = IMMMEntityBuilder.getInstance().buildSensitiveMessage();
            msgList.add(sensitiveMessage);
        }
    }

    /**
     * Returns a new list of one or two entries. The timeline is labelled with curMessage's
     * createTime, and the comparison passes the previous message's date first.
     */
    private List<IMMessageEntity> addTimeLine(IMMessageEntity curMessage, IMMessageEntity preMessage) {
        LinkedList<IMMessageEntity> newMessageList = new LinkedList<>();
        if (preMessage == null) {
            TimeLineMessageEntity timeLineMessage = IMMMEntityBuilder.getInstance().buildTimeLineMessage(curMessage.getCreateTime());
            newMessageList.add(timeLineMessage);
        } else {
            if (DateUtil.needDisplayTime(new Date(preMessage.getCreateTime()), new Date(curMessage.getCreateTime()))) {
                TimeLineMessageEntity timeLineMessage = IMMMEntityBuilder.getInstance().buildTimeLineMessage(curMessage.getCreateTime());
                newMessageList.add(timeLineMessage);
            }
        }
        newMessageList.add(curMessage);
        return newMessageList;
    }

    /**
     * The input is copied, so the caller's list is not modified. Tips are inserted before
     * timelines, so the timeline pass also walks the tip entries and can compare against one's
     * createTime.
     */
    public List<IMMessageEntity> parseUpdatePromptMessage(List<IMMessageEntity> messageEntities, IMMessageEntity uiLastMsg) {
        LinkedList<IMMessageEntity> newMessageList = new LinkedList<>();
        newMessageList.addAll(messageEntities);
        addTipsMessage(newMessageList);//插入敏感词提示消息
        addTimeLine(newMessageList, uiLastMsg); //插入时间
        return newMessageList;
    }

    /**
     * Only the message content is passed to SensitiveManager for the check.
     */
    private boolean isTipError(IMMessageEntity entity) {
        return SensitiveManager.getInstance().checkSensitive(entity.getMsgContent());
    }

    /**
     * The loop reads the untouched messageList while inserting into a copy, so positions stay
     * valid. The copy is written back so the caller's list reference sees the result. Any
     * exception is printed and swallowed; if it happens before clear, the list stays as it was.
     */
    private void addTipsMessage(LinkedList<IMMessageEntity> messageList) {
        try {
            LinkedList<IMMessageEntity> tempMessageList = new LinkedList<>();
            tempMessageList.addAll(messageList);
            int tipsCount = 0;
            for (int position = 0; position < messageList.size(); position++) {
                IMMessageEntity messageInfo = messageList.get(position);
                if (isTipError(messageInfo)) {
                    SensitiveTipMessageEntity sensitiveMessage = IMMMEntityBuilder.getInstance().buildSensitiveMessage();
                    // tipsCount shifts the index by tips already inserted, so each tip lands just
                    // before its message. For example, [a, b, c] with b and c flagged: b inserts
                    // at 1, giving [a, tip, b, c], then c inserts at 2 + 1 = 3, giving [a, tip, b,
                    // tip, c].
                    tempMessageList.add(tipsCount + position, sensitiveMessage);
                    tipsCount++;
                }
            }

            messageList.clear();
            messageList.addAll(tempMessageList);
            tempMessageList.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The entry at position + 1 is treated as the previous message. The last entry is compared
     * with uiLastMsg instead. A timeline labelled with the current message's time goes right
     * after that message: with [a, b] and a gap between them, the result is [a, time, b]. When
     * there is no previous message, the timeline entry is appended at the end. otherMessageCount
     * counts every insertion and is never reset here.
     */
    private void addTimeLine(List<IMMessageEntity> messageList, IMMessageEntity uiLastMsg) {
        if (messageList != null) {
            try {
                List<IMMessageEntity> tempMessageList = new LinkedList<>();
                tempMessageList.addAll(messageList);
                int timeCount = 0;
                for (int position = 0; position < messageList.size(); position++) {
                    IMMessageEntity curMessage = messageList.get(position);
                    // The last entry has no neighbour in the list, so uiLastMsg stands in; when it
                    // is null, that entry always gets a timeline.
                    IMMessageEntity preMessage = (position == messageList.size() - 1 ? uiLastMsg : messageList.get(position + 1));
                    if (preMessage == null) {
                        TimeLineMessageEntity timeLineMessage = IMMMEntityBuilder.getInstance().buildTimeLineMessage(curMessage.getCreateTime());
                        tempMessageList.add(timeLineMessage);
                        otherMessageCount++;
                    } else {
                        if (DateUtil.needDisplayTime(new Date(preMessage.getCreateTime()), new Date(curMessage.getCreateTime()))) {
                            TimeLineMessageEntity timeLineMessage = IMMMEntityBuilder.getInstance().buildTimeLineMessage(curMessage.getCreateTime());
                            // The offset counts timelines already inserted. For [a, b, c] with
                            // gaps everywhere and no uiLastMsg: position 0 inserts at 1, giving
                            // [a, t, b, c]. Position 1 inserts at 1 + 1 + 1 = 3, giving [a, t, b,
                            // t, c]. Position 2 then appends, giving [a, t, b, t, c, t].
                            tempMessageList.add(position + 1 + timeCount, timeLineMessage);
                            timeCount++;
                            otherMessageCount++;
                        }
                    }
                }
                // Writing the copy back in place keeps the caller's list reference, which
                // parseUpdatePromptMessage then returns.
                messageList.clear();
                messageList.addAll(tempMessageList);
                tempMessageList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onMessageRec receives local database results, plus the empty list on a failed request in
     * getMessageList. onMessageServerRec receives server outcomes. isSyncServer is true only when
     * syncFirstHistoryMessage got data and re-read the database.
     */
    public interface HistoryHandler {
        void onMessageRec(List<IMMessageEntity> messageList);

        void onMessageServerRec(List<IMMessageEntity> messageList, boolean isSyncServer);
    }
}
