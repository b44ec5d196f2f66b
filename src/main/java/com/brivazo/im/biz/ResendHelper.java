/*
 * Tracks unacknowledged sent messages per session and resends them in ascending msg id order.
 * addSendMessage files each message under its session in a TreeMap keyed by msg id, and keeps one
 * callback per session. When a 4002 acknowledgement reaches the main-thread handler,
 * onReceiveMsgACK removes that id, reports success to the session's callback, and resends the
 * session's lowest remaining id through MessageBizHelper. This repeats on each ack until the queue
 * empties, and then the session's queue and callback are dropped.
 */
package com.brivazo.im.biz;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brivazo.im.entity.BaseMessage;
import com.brivazo.im.exception.IMCallbackException;
import com.brivazo.im.exception.base.IMBaseException;
import com.brivazo.im.sdk.callback.IMBaseCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class ResendHelper {
	private static final String TAG = "ResendHelper";

	private static ResendHelper instance = new ResendHelper();

	public static ResendHelper getInstance() {
		return instance;
	}

	private Handler msgHandler = null;

	/**
	 * Map<session_id,Map<msg_id,msg>>
	 */
	private ConcurrentHashMap<String, TreeMap<Integer, BaseMessage>> messageMap = new ConcurrentHashMap<String, TreeMap<Integer, BaseMessage>>();
	/**
	 * Only the latest callback per session is kept, and it serves all of that session's pending
	 * messages.
	 */
	private ConcurrentHashMap<String, IMBaseCallback> callbackMap = new ConcurrentHashMap<String, IMBaseCallback>();

	private ResendHelper() {
		try {
			// Bound to the main looper, so acknowledgements are handled on the UI thread whichever
			// thread posts them.
			msgHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					int cid = msg.what;
					switch (cid) {
					// 消息发送成功回执
					case 4002:
						onReceiveMsgACK(msg.obj);
						break;
					default:
						break;
					}// end of switch
				}// end of handleMsg method
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Handler getMsgHandler() {
		return msgHandler;
	}

	/**
	 * 消息发送未成功成功队列
	 */
	public synchronized void addSendMessage(IMBaseCallback callback,
			BaseMessage messageInfo) {
		if (messageInfo != null) {
			try {
				if (messageMap.containsKey(messageInfo.getSession())) {
					if (!messageMap.get(messageInfo.getSession()).containsKey(
							messageInfo.getMsgId())) {
						// An id already queued keeps its first message, but the callback below is
						// still replaced.
						messageMap.get(messageInfo.getSession()).put(
								messageInfo.getMsgId(), messageInfo);
					}
				} else {
					TreeMap<Integer, BaseMessage> item = new TreeMap<Integer, BaseMessage>();
					item.put(messageInfo.getMsgId(), messageInfo);
					messageMap.put(messageInfo.getSession(), item);
				}

				// A null callback or empty session leaves any previous callback in place.
				addCallback(messageInfo.getSession(), callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized void addCallback(String session,
			IMBaseCallback callback) {
		if (!TextUtils.isEmpty(session) && callback != null) {
			callbackMap.put(session, callback);
		}
	}

	private synchronized void removeCallback(String session) {
		if (!TextUtils.isEmpty(session) && callbackMap.containsKey(session)) {
			callbackMap.remove(session);
		}
	}

	private synchronized void removeMessage(String session) {
		if (!TextUtils.isEmpty(session) && messageMap.containsKey(session)) {
			messageMap.remove(session);
		}
	}

	/**
	 * 获取指定session未发送的消息队列，获取不到，返回空
	 * 
	 * @param session
	 */
	public synchronized ArrayList<BaseMessage> getUnSendMessageList(
			String session) {
		try {
			ArrayList<BaseMessage> unSendMessages = new ArrayList<BaseMessage>();
			// Returns null for an empty or unknown session and for an empty queue. The empty-queue
			// case also removes the session's map and callback, which is how a finished session is
			// cleaned up.
			if (TextUtils.isEmpty(session) || !messageMap.containsKey(session)) {
				return null;
			}

			Map<Integer, BaseMessage> msgMap = messageMap.get(session);
			Iterator iter = msgMap.values().iterator();
			// TreeMap values come out in ascending msg id, so ids 7, 3 and 5 are listed as 3, 5, 7
			// and index 0 is the lowest.
			while (iter.hasNext()) {
				BaseMessage value = (BaseMessage) iter.next();
				unSendMessages.add(value);
			}

			if (unSendMessages.size() > 0) {
				return unSendMessages;
			} else {
				removeMessage(session);
				removeCallback(session);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 重新发送指定session最早失败的消息队列
	 * 
	 * @param session
	 */
	public void resendMessageBySession(String session) {
		// Sends only the first queued message; the rest follow one at a time as acks arrive.
		BaseMessage messageInfo = getNextSendMessage(session);
		// resend msg
		reSendMessage(session, messageInfo);
	}

	/**
	 * 重新发送指定消息
	 * 
	 * @param messageInfo
	 */
	public void resendMessageByMessage(BaseMessage messageInfo,
			IMBaseCallback callback) {
		if (messageInfo != null) {
			try {
				// push callback
				addCallback(messageInfo.getSession(), callback);
				// resend msg
				reSendMessage(messageInfo.getSession(), messageInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 收到发送消息
	private void onReceiveMsgACK(Object obj) {
		Log.d("&&&", "onReceiveMsgACK:  start");
		String session = null;
		if (obj != null) {
			try {
				// obj must be an Integer msg id; otherwise the cast throws and the failure branch
				// runs with session still null, so no callback fires.
				int nMsgId = (Integer) obj;
				// Scans the sessions in turn and removes the id from the first one that holds it.
				session = removeSendMessage(nMsgId);
				Log.d("&&&", "after removeSendMessage:  session=" + session
						+ " id" + nMsgId);
				if (!TextUtils.isEmpty(session)
						&& callbackMap.containsKey(session)
						&& callbackMap.get(session) != null) {
					Log.d("&&&", "onReceiveMsgACK:  callbackMap exist  session="
							+ session);
					// The callback receives the session and the msg id.
					callbackMap.get(session).onSuccess(session, nMsgId);
				}

				// With queue {3, 5}, ack 3 reports success and resends 5. Ack 5 reports success,
				// finds the queue empty, and drops the session and its callback. A null session
				// returns early inside reSendMessage.
				reSendMessage(session, getNextSendMessage(session));
			} catch (Exception e) {
				e.printStackTrace();
				// resend over ,return callback
				if (!TextUtils.isEmpty(session)
						&& callbackMap.containsKey(session)
						&& callbackMap.get(session) != null) {
					String info = e.toString();
					IMCallbackException exception = new IMCallbackException(
							IMBaseException.Level.ERROR, info);
					// Reached when the callback or the resend throws after a session was found.
					callbackMap.get(session).onFaild(exception, null);
				}
			}
		}
	}

	private synchronized String removeSendMessage(int messageId) {
		try {
			Set<String> keys = messageMap.keySet();
			for (String key : keys) {
				TreeMap<Integer, BaseMessage> map = messageMap.get(key);
				// The int id is autoboxed to Integer for the TreeMap lookup.
				if (map.containsKey(messageId)) {
					map.remove(messageId);
					Log.d("&&&", "removeSendMessage:  messageId=" + messageId);
					return key;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private BaseMessage getNextSendMessage(String session) {
		try {
			BaseMessage messageInfo = null;
			ArrayList<BaseMessage> unSendMessages = getUnSendMessageList(session);
			if (unSendMessages != null && unSendMessages.size() >= 1) {
				Log.d("&&&", "getNextSendMessage:  session=" + session);
				messageInfo = unSendMessages.get(0);
			}
			return messageInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void reSendMessage(String session, BaseMessage messageInfo) {
		// Covers acks that matched no session and queues with nothing left to send.
		if ((messageInfo == null) || TextUtils.isEmpty(session)) {
			Log.d("&&&", "reSendMessage--is null return");
			return;
		}
		Log.d("&&&", "reSendMessage:  session=" + session + " id="
				+ messageInfo.getMsgId() + "  msg content="
				+ messageInfo.getMsgContent());

		// resend msg
		IMBaseCallback callback = null;
		try {
			// The callback stays null when the session has none, and MessageBizHelper receives
			// that null.
			if (!TextUtils.isEmpty(session) && callbackMap.containsKey(session)) {
				callback = callbackMap.get(session);
				Log.d("&&&", "reSendMessage:  callback exist");
			}

			MessageBizHelper.getInstance()
					.reSendMessage(messageInfo, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
