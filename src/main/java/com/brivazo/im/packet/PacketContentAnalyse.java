/*
 * Splits one incoming message's raw byte payload into one or more BaseMessage entries, chosen by
 * the original message's type. Text payloads are cut into plain-text and image-marker segments,
 * and each segment becomes its own message with a created-time offset that keeps them in order.
 * Audio, JSON and emotion payloads each yield a single message. Every produced message gets a
 * fresh id from DataModel, and parsing runs once in the constructor, so getMsgList is ready right
 * after construction.
 */
package com.brivazo.im.packet;

import android.text.TextUtils;

import com.brivazo.im.data.DataModel;
import com.brivazo.im.entity.AudioMessage;
import com.brivazo.im.entity.BaseMessage;
import com.brivazo.im.entity.ImageMessage;
import com.brivazo.im.utils.CommonUtil;
import com.brivazo.im.utils.FileUtil;
import com.brivazo.im.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PacketContentAnalyse {
	private BaseMessage originMsgInfo = null;
	/**
	 * Results accumulate here; calling setMessageInfo or addMessage again appends more entries to
	 * the same list.
	 */
	private List<BaseMessage> MsgList = new ArrayList<BaseMessage>();
	private byte[] originContent = null;

	public PacketContentAnalyse(BaseMessage msgInfo, byte[] msgContent){
		originMsgInfo = msgInfo;
		originContent = msgContent;
		setMessageInfo();
	}
	
	public void setMessageInfo() {
		// originMsgInfo must be non-null here, since getMsgType runs before any of the null checks
		// in the analyse methods. Types matching no branch leave the list empty.
		if (originMsgInfo.getMsgType() == 1
				|| originMsgInfo.getMsgType() == 81) {
			analyseTextMessage();
		} else if (originMsgInfo.getMsgType() == 2
				|| originMsgInfo.getMsgType() == 82) {
			analyseAudioMessage();
		} else if (originMsgInfo.getMsgType() == 3
				|| originMsgInfo.getMsgType() == 83) {
			analyseJsonMessage(originMsgInfo.getMsgType());
		} else if (originMsgInfo.getMsgType() == 4
				|| originMsgInfo.getMsgType() == 84) {
			analyseEmotionMessage();
		}
	}

	public List<BaseMessage> getMsgList() {		
		return MsgList;
	}

	private void analyseAudioMessage() {
		if (originContent == null) {
			return;
		}

		AudioMessage audioMessageInfo = new AudioMessage(originMsgInfo);
		int msgLen = originContent.length;
		// the first 4 bytes carry the play time, the rest is the audio data
		if (msgLen < 4) {
			// A payload shorter than 4 bytes still yields a message, with an empty path and play
			// time 0.
			audioMessageInfo.setSavePath("");
			audioMessageInfo.setPlayTime(0);
			audioMessageInfo.setDisplayType(2);
		} else {
			byte[] playTimeByte = new byte[4];
			byte[] audioContent = new byte[msgLen - 4];
			System.arraycopy(originContent, 0, playTimeByte, 0, 4);
			System.arraycopy(originContent, 4, audioContent, 0, msgLen - 4);
			// The 4-byte prefix is decoded by CommonUtil.byteArray2int; the remaining bytes are
			// saved to a file, and that file's path is stored.
			int playTime = CommonUtil.byteArray2int(playTimeByte);
			String audioSavePath = FileUtil
					.saveAudioResourceToFile(audioContent);
			audioMessageInfo.setPlayTime(playTime);
			audioMessageInfo.setSavePath(audioSavePath);
			audioMessageInfo.setDisplayType(2);
		}
		int newId = DataModel.getInstance().getMessageID();
		audioMessageInfo.setMsgId(newId);
		MsgList.add(audioMessageInfo);
	}
	
	public void addMessage(String strContent,int index) {
		try {
			if (TextUtils.isEmpty(strContent)) {
				return;
			}

			BaseMessage msgInfo = null;
			// A segment counts as an image only if it both starts with the start marker and ends
			// with the end marker; anything else is treated as plain text.
			if (strContent.startsWith("&$#@~^@[{:") && strContent.endsWith(":}]&$~@#@")) {
				msgInfo = new ImageMessage(originMsgInfo);
				msgInfo.setDisplayType(3);
				int start = strContent.indexOf("&$#@~^@[{:");
				String flagLength = "&$#@~^@[{:";
				String imageUrl = strContent.substring(start + flagLength.length());
				// For start marker + "abc" + end marker, the text between the markers gives url
				// "abc". With nothing between the markers, the url is set to null.
				imageUrl = imageUrl.substring(0, imageUrl.indexOf(":}]&$~@#@"));
				String url = imageUrl.isEmpty()?null:imageUrl;
				((ImageMessage)msgInfo).setUrl(url);
				msgInfo.setDisplayType(3);
				msgInfo.setMsgContent("");
				// Without an SD card, the image is marked with load state 3; otherwise the load
				// state is not set here.
				if(!FileUtil.isSdCardAvailuable()){
					msgInfo.setMsgLoadState(3);
				}
				int newId = DataModel.getInstance().getMessageID();
				msgInfo.setMsgId(newId);
			}else{
				msgInfo = new BaseMessage(originMsgInfo);
				msgInfo.setDisplayType(1);
				msgInfo.setMsgContent(strContent);
				msgInfo.setMsgLoadState(2);
				int newId = DataModel.getInstance().getMessageID();
				msgInfo.setMsgId(newId);
			}
			// A non-negative index is added to the created time, so segments 0, 1, 2 from one
			// payload get times t, t+1, t+2. An index of -1 leaves the time unchanged.
			if(index>=0){
				msgInfo.setCreatedTime(msgInfo
						.getCreatedTime() + index);
			}
			MsgList.add(msgInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void analyseTextMessage() {
		try {
			if (originMsgInfo == null || originContent == null) {
				return;
			}

			// Bytes are decoded with the platform default charset.
			String strOriginContent = new String(originContent);
			if (strOriginContent == null || strOriginContent.equals("")) {
				return;
			}

			// split the text into plain text parts and embedded image parts
			int index = -1;
			// Each pass either consumes a leading text segment plus one marked segment, or
			// consumes the whole rest, so the loop ends.
			while(!strOriginContent.isEmpty()){
				int nStart = strOriginContent.indexOf("&$#@~^@[{:");
				if(nStart<0){
					String strSplitString = strOriginContent;
					if(!TextUtils.isEmpty(strSplitString.trim())){
						// index only starts counting once an earlier segment has claimed 0. A
						// payload that is plain text only keeps -1 and gets no time offset.
						if (index >= 0) {
							index++;
						}
						addMessage(strSplitString.trim(),index);
					}			
					strOriginContent = "";
					continue;
				}
								
				String subContentString = strOriginContent.substring(nStart);
				int nEnd = subContentString.indexOf(":}]&$~@#@");
				// With a start marker but no end marker, the whole remainder, start marker
				// included, becomes one text segment.
				if(nEnd<0){
					String strSplitString = strOriginContent;
					if(!TextUtils.isEmpty(strSplitString.trim())){
						if (index >= 0) {
							index++;
						}
						addMessage(strSplitString.trim(),index);
					}
					strOriginContent = "";
					continue;
				}
				
				if(nStart>0){
					String pre = strOriginContent.substring(0, nStart);
					if (!TextUtils.isEmpty(pre.trim())) {
						addMessage(pre.trim(),++index);
					}
				}
				String matchString = subContentString.substring(0, ":}]&$~@#@".length()+nEnd);
				// matchString is the start marker through the end marker; the rest of the string
				// after it is trimmed and parsed on the next pass.
				strOriginContent = subContentString.substring(":}]&$~@#@".length()+nEnd).trim();
				if(!TextUtils.isEmpty(matchString.trim())){
					// Example: "hi <image> bye" gives "hi" at 0, the image at 1 and "bye" at 2. A
					// payload that is only one image segment keeps index -1, so its time is not
					// shifted.
					if (!TextUtils.isEmpty(strOriginContent) || index >= 0) {
						addMessage(matchString.trim(),++index);
					}else{
						addMessage(matchString.trim(),index);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void analyseJsonMessage(int messageType) {
		if (originMsgInfo == null || originContent == null) {
			return;
		}

		try {
			String strOriginContent = new String(originContent);
			if (TextUtils.isEmpty(strOriginContent)) {
				return;
			}
			// JsonUtil builds the message from the payload. The type is then overwritten with the
			// received type, and the raw JSON is stored as both the detail info and the content.
			BaseMessage msgInfo = JsonUtil
					.setJsonMessageInfoFromServerJson(originMsgInfo,
							strOriginContent);
			msgInfo.setMsgType(messageType);
			msgInfo.setMsgLoadState(2);
			int newId = DataModel.getInstance().getMessageID();
			msgInfo.setMsgDetailInfo(strOriginContent);
			msgInfo.setMsgContent(strOriginContent);
			msgInfo.setMsgId(newId);
			MsgList.add(msgInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void analyseEmotionMessage() {
		if (originMsgInfo == null || originContent == null) {
			return;
		}

		try {
			String strOriginContent = new String(originContent);
			if (strOriginContent == null || strOriginContent.equals("")) {
				return;
			}

			BaseMessage msgInfo = new BaseMessage(originMsgInfo);
			// The raw text is kept unparsed as the content, with display type 7.
			String content = new String(originContent);
			msgInfo.setMsgContent(content);
			msgInfo.setDisplayType(7);
			msgInfo.setMsgLoadState(2);
			int newId = DataModel.getInstance().getMessageID();
			msgInfo.setMsgId(newId);
			MsgList.add(msgInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
