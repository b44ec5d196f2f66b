/*
 * Manages the client's two IM sockets: a login-server socket, used only to request the
 * message-server address, and then a message-server socket that carries all other packets.
 * doConnectApi starts this sequence. The Network listener that onStart registers passes connect,
 * close and read callbacks to onConnected, onDisconnected and messageReceived, and each of these
 * matches the callback's handle against the two stored handles. Each server has a prior IP and a
 * backup IP: a failed connect on the prior IP moves on to the backup, and a failure on the backup
 * posts a *_FAILED event. Status changes are reported through triggerEvent, which stores the
 * latest one and posts it as a ConnectEvent.
 */
package com.brivazo.im.conn;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.im.conn.entity.ServerAddrEntity;
import com.brivazo.im.log.Logger;
import com.brivazo.im.packet.MessageDispatchCenter;
import com.brivazo.im.packet.PacketDistinguisher;
import com.brivazo.im.packet.action.ActionCallback;
import com.brivazo.im.packet.base.Header;
import com.brivazo.im.packet.base.Packet;
import com.brivazo.im.packet.biz.MsgServerPacket;
import com.brivazo.im.packet.codec.IMByteRecStream;
import com.brivazo.im.packet.codec.IMByteSendStream;
import com.brivazo.im.task.TaskManager;
import com.brivazo.im.task.biz.PushActionToQueueTask;
import com.brivazo.io.Network;
import com.brivazo.io.SocketEventListener;
import com.brivazo.io.support.CloseReasonEnum;
import com.brivazo.io.support.SocketStatusEnum;

public class IMSocketManager extends IMBaseManager {

	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a partly
	 * constructed instance to another thread.
	 */
	private static volatile IMSocketManager mInstance;
	
	private final String LOG_TAG="SocketManager";
	
	//调度接口返回的每一个都可能不可用,因此需要双IP的切换	
	private final int INVALID_HANDLE = -1;	
	/**
	 * Holds the handle returned by Network.doconnect, or -1 when there is no message socket.
	 * isOnline and packet routing depend on this value.
	 */
	private int mMsgSocketHandler = INVALID_HANDLE;// jni socket msgserver  
	//msg server
	private volatile boolean mIsMsgPriorIP = true;// flag prior ip
	/**
	 * Records whether the latest message-server attempt used the prior IP. onMsgClose reads it to
	 * choose between trying the backup IP and reporting failure.
	 */
	private ServerAddrEntity mMsgAddr;// msg ip list
	
	//login server
	private int mLoginSocketHandler = INVALID_HANDLE;
	/**
	 * Plays the same role as mIsMsgPriorIP, but for the login-server attempts read by
	 * onLoginClose.
	 */
	private volatile boolean mIsLoginPriorIP = true;
	private ServerAddrEntity mLoginAddr;
		
	//最后一次发送的时间
	private long lastSendTime = 0;
	//最后一次接收的包的时间
	private long lastReceiveTime = 0;
	
	/**
	 * Passed unchanged as the third argument of every doconnect call.
	 */
	private final int needEncrypt = 0;
	/**
	 * The name of the last event passed to triggerEvent. It is null until the first event and
	 * "NONE" after onDestory.
	 */
	private String mCurrentStatus;
	
	
	/**
	 * Uses lazy double-checked locking on the class object. That is the same lock messageReceived
	 * takes, not the instance lock used by doConnectApi.
	 */
	public static IMSocketManager getInstance()
	{
		if (mInstance == null)
		{
			synchronized (IMSocketManager.class) {
				if (mInstance == null) {
					mInstance = new IMSocketManager();
				}
			}
		}
		return mInstance;
	}
	
	private void initNetwork(){
		// Every socket callback reaches this class through this listener. Exceptions from read
		// handling are caught here so they never propagate back into Network.
		Network.getInstance().initSetup(new SocketEventListener() {			
			@Override
			public void onRead(int status, byte[] message, int size) {
				try {
					messageReceived(status, message, size);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onClose(int status, int errtype) {
				CloseReasonEnum reason = CloseReasonEnum.valueOfJni(errtype);
				onDisconnected(status,reason);
			}
			
			@Override
			public void onConnect(int status) {
				onConnected(status);
			}
		});
		
	}
	
	/**
	 * If registering the listener throws, one more attempt is made before the two monitors are
	 * started anyway.
	 */
	public void onStart() {
		try {
			initNetwork();
		} catch (Exception e) {
			try {
				initNetwork();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		WaitingListMonitor.getInstance().startMonitor();
		PacketSendMonitor.getInstance().startMonitor();
		
	}
	
	/**
	 * Clears the listener first, then closes both sockets; each close posts its ACTIVE_CLOSE
	 * event. It then resets handles, prior-IP flags and addresses so that a later doConnectApi
	 * starts from the prior IP with no stale state.
	 */
	public void onDestory() {
		Network.getInstance().initSetup(null);
		
		disconnectMsgServer();
		mMsgSocketHandler = INVALID_HANDLE;
		mIsMsgPriorIP = true;
		mMsgAddr = null;
		
		disconnectLoginServer();
		mLoginSocketHandler = INVALID_HANDLE;
		mLoginAddr = null;
		mIsLoginPriorIP = true;
		
		mCurrentStatus = "NONE";
		PacketSendMonitor.getInstance().stopMonitor();
		WaitingListMonitor.getInstance().stopMonitor();
	}
	
	/**
	 * 获取某一个链接的当前连接状态
	 * @param status
	 * @return
	 */
	private SocketStatusEnum getJniSocketStatus(int status){
		// Converts Network's raw status code for the given handle into a SocketStatusEnum.
		SocketStatusEnum statusEnum = SocketStatusEnum.valueOfJni(Network.getInstance().getStatus(status));
		Logger.d(LOG_TAG,"getJniSocketStatus#getSocketConnect is:%s", statusEnum.name());		
		return statusEnum;
	}
		
	private void triggerEvent(String event){
		// The status is stored before the event is posted, so a listener that calls
		// getCurrentStatus already sees this event.
		mCurrentStatus = event;
		Logger.d(LOG_TAG,"triggerEvent## socket触发事件:%s",event);
		switch (event) {
		// A failed address request also drops the login socket, because that socket exists only to
		// make this request.
		case "REQ_MSG_SERVER_FAILED":
			disconnectLoginServer();
			break;
		default:
			break;
		}
		MGEvent.postEvent(ctx,"com.brivazo.im.conn.event.ConnectEvent","ConnectEvent", event);//触发业务事件
	}
	
	/**********************域************************/
	
	/**
	 * 功能:向login-server发起链接请求
	 * 可以在UI线程中调用,同时支持对断开链接的处理
	 */
	public synchronized void doConnectApi(ServerAddrEntity loginAddr)
	{	
		// preConnectCheck returns true only for a handle whose socket is connecting or connected.
		// If either the login or the message socket is in that state, the call is ignored.
		if(preConnectCheck(mMsgSocketHandler) || preConnectCheck(mLoginSocketHandler)){
			Logger.e(LOG_TAG,"doConnectApi#doConnectApi when isOnline");
			return;
		}
		mLoginAddr = loginAddr;
		connectLoginServer();
	}
			
	
	private void connectLoginServer(){
		triggerEvent("CONNECTING_LOGIN_SERVER");//上报外部界面
		doConnLoginPriorMsgIP();// 链接login服务器
	}
	
	/**
	 * 功能：进行IP1的链接尝试
	 */
	private void doConnLoginPriorMsgIP()
	{
		try {
			// The flag is set before connecting, so that a close callback for this attempt is
			// recognised as coming from the prior IP.
			mIsLoginPriorIP = true;
			String connIP = mLoginAddr.priorIP;
			int port = mLoginAddr.port;
			Logger.i(LOG_TAG,"doConnLoginPriorMsgIP -> (%s:%d)", connIP,port);
			mLoginSocketHandler = Network.getInstance().doconnect( connIP, port , needEncrypt);
			
			// A -1 handle means the connect failed immediately, so the backup IP is tried at once.
			// A failure that comes later, through onClose, is handled by onLoginClose instead.
			if (mLoginSocketHandler == INVALID_HANDLE) {
				Logger.e(LOG_TAG,"doConnLoginPriorMsgIP --sockethandler is INVALID_HANDLE");
				doConnLoginBackupIP();// 选择备用链接				
			} 
		} catch (Exception e) {
			doConnLoginBackupIP();// 选择备用链接	
			e.printStackTrace();
		}
	}
	
	/**
	 * 功能：Ip2进行尝试链接
	 */
	private void doConnLoginBackupIP()
	{
		try {
			// Because the flag is false, a later timeout or failure close on this handle posts
			// CONNECT_LOGIN_SERVER_FAILED rather than retrying.
			mIsLoginPriorIP = false;
			String connIP = mLoginAddr.backupIP;
			int port = mLoginAddr.port;
			Logger.d(LOG_TAG,"doConnLoginBackupIP -> (%s:%d)", connIP,port);
			mLoginSocketHandler = Network.getInstance().doconnect( connIP, port , needEncrypt);
			if (mLoginSocketHandler == INVALID_HANDLE) {
				Logger.e(LOG_TAG,"doConnLoginBackupIP --sockethandler is INVALID_HANDLE");
				triggerEvent("CONNECT_LOGIN_SERVER_FAILED");// 发送事件给业务层，登录服务器链接失败，逻辑根据是否自动重连进行处理				
			} 
		} catch (Exception e) {
			// 发送事件给业务层，登录服务器链接失败，逻辑根据是否自动重连进行处理
			triggerEvent("CONNECT_LOGIN_SERVER_FAILED");
			e.printStackTrace();
		}
	}
	
	/**
	 * 请求进行IM消息服务器地址
	 */
	private void reqMsgServer() {
		Logger.w(LOG_TAG,"reqMsgServer# 开始请求消息服务器地址");
		//上报外部界面：开始请求消息服务器地址
		triggerEvent("REQING_MSG_SERVER");
		
		// Service 2, command 1 is the same pair that sendPacket routes to the login socket, so
		// this request leaves on the login connection.
		Packet packet = PacketDistinguisher.make(2, 1, null,true);
		
		ActionCallback callback  = new ActionCallback() {			
			@Override
			public void onSuccess(Object params) {
				// A success with null params is treated as a failed request. Timeout and failure
				// callbacks report the same event.
				if (params == null) {
					triggerEvent("REQ_MSG_SERVER_FAILED");
				} else {
					triggerEvent("REQ_MSG_SERVER_SUCCESS");
					MsgServerPacket.MsgServerResponse response = (MsgServerPacket.MsgServerResponse)params;
					onRequestMsgServer(response);				
				}				
			}
			
			@Override
			public void onTimeout(Object params) {
				triggerEvent("REQ_MSG_SERVER_FAILED");	
				
			}
			
			@Override
			public void onFaild(Object params) {
				triggerEvent("REQ_MSG_SERVER_FAILED");					
			}
		};
		
		// The request is queued as a task rather than written directly. The callback runs when a
		// response, a timeout or a failure is reported.
		PushActionToQueueTask starTask = new PushActionToQueueTask(packet, callback);	
		TaskManager.getInstance().trigger(starTask);
	}
	
	
	
	private void onRequestMsgServer(MsgServerPacket.MsgServerResponse response) {//与msg server建立链接之前断开与login-server的链接
		try {
			//断开登录服务器的链接
			Logger.d(LOG_TAG, "onRequestMsgServer## 主动断开login server");
			// The login socket is closed before the result is checked, so it is dropped whether
			// the result is 0 or not.
			disconnectLoginServer();
			
			Logger.d(LOG_TAG,"onRequestMsgServer#response:%d",response.getResult());
			// Only result 0 is accepted. Any other value, or an exception while reading the
			// response, posts REQ_MSG_SERVER_FAILED.
			if (response.getResult() != 0) {		
				Logger.d(LOG_TAG,"onRequestMsgServer##请求消息服务器地址失败");
				triggerEvent("REQ_MSG_SERVER_FAILED");// 向界面发送事件，收到请求消息服务器地址失败				
			} else {
				//提取msg server
				mMsgAddr = new ServerAddrEntity(response.getStrIp1(), response.getStrIp2(), response.getPort());// 设置消息服务器地址
				connectMsgServer();// 链接msgserver
			}
		} catch (Exception e) {
			triggerEvent("REQ_MSG_SERVER_FAILED");// 向界面发送事件，收到请求消息服务器地址失败
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 发送pdu数据到socket
	 * 
	 * @param packet
	 *            要发送的数据
	 */
	public boolean sendPacket(Packet packet) {
		boolean sendSuccess = true;
		// Encodes the whole packet into a byte array whose full length is written in a single
		// call.
		IMByteSendStream stream = packet.encode();	
		
		int packLen = 0;
		byte[] messageByte = stream.toByteArray();
		packLen = messageByte.length;
		
		Header header = packet.getRequest().getHeader();
		
		int resCode = INVALID_HANDLE;
		// Service 2, command 1 packets go to the login socket and every other packet goes to the
		// message socket. For example, a chat packet with service 3 uses mMsgSocketHandler.
		if(header.getServiceId() == 2 
				&& header.getCommandId() == 1){
			//登录的包
			resCode = Network.getInstance().write(mLoginSocketHandler, messageByte, packLen);
		}else{
			resCode = Network.getInstance().write(mMsgSocketHandler, messageByte, packLen);
		}
		// A negative write result returns false. Only a successful write updates lastSendTime.
		if (resCode < 0) {
			sendSuccess = false;
			Logger.e(LOG_TAG, "#sendPacket#channel is close!");
		} else {
			lastSendTime = System.currentTimeMillis();
		}
		return sendSuccess;
	}
	
	
	/**
	 *  功能:与消息服务器建立连接之前，进行判断  
	 * @param socketHandler
	 * @return 
	 */
	private boolean preConnectCheck(int socketHandler){
		boolean preCheck = true;
		// A -1 handle returns false at once without asking Network for its status.
		if (socketHandler != INVALID_HANDLE) {
			Logger.i(LOG_TAG, "#preConnectCheck# -> (sockethandler:%d)", socketHandler);
		} else {
			preCheck = false;
			return preCheck;
		}
		SocketStatusEnum stateEnum = getJniSocketStatus(socketHandler);
		Logger.i(LOG_TAG, "preConnectCheck# 异常链接:%d 状态:%s", socketHandler,stateEnum.name());

		switch (stateEnum) {
		// 链接状态是可用状态，则不处理
		case NET_STATE_CONNECTING:
		case NET_STATE_CONNECTED:
			Logger.e(LOG_TAG, "#preConnectCheck# 链接存活状态,不处理");
			break;
		// 否则，需要重连
		default:
			Logger.e(LOG_TAG, "#preConnectCheck 链接状态关闭，进行重连，处理 ");
			preCheck = false;
			break;
		}

		return preCheck;
	}
		
	/**
	 * 建立消息链接之前，判断是否连接MsgServer 
	 */
	private void connectMsgServer(){
		triggerEvent("CONNECTING_MSG_SERVER");//上报外部界面	
		doConnPriorMsgIP();// 链接msgserver
	}
	
	/**
	 * 功能：进行IP1的链接尝试
	 */
	private void doConnPriorMsgIP()
	{		
		try {
			// Mirrors the login flow: the flag is set first, and an immediate -1 handle falls
			// through to the backup IP.
			mIsMsgPriorIP = true;
			String connIP = mMsgAddr.priorIP;
			int port = mMsgAddr.port;
			Logger.i(LOG_TAG,"doConnPriorMsgIP -> (%s:%d)", connIP,port);
			mMsgSocketHandler = Network.getInstance().doconnect( connIP, port , needEncrypt);
			if (mMsgSocketHandler == INVALID_HANDLE) {
				Logger.e(LOG_TAG,"doConnPriorMsgIP --sockethandler is INVALID_HANDLE");
				doConnBackupMsgIP();			
			}
		} catch (Exception e) {
			doConnBackupMsgIP();			
			e.printStackTrace();
		}
	}
	
	/**
	 * 功能：Ip2进行尝试链接
	 */
	private void doConnBackupMsgIP()
	{
		try {
			// After this point a timeout or failure close on the new handle posts
			// CONNECT_MSG_SERVER_FAILED.
			mIsMsgPriorIP = false;
			String connIP = mMsgAddr.backupIP;
			int port = mMsgAddr.port;
			Logger.d(LOG_TAG,"doConnBackupLoginIP -> (%s:%d)", connIP,port);
			mMsgSocketHandler = Network.getInstance().doconnect( connIP, port , needEncrypt);
			
			// 没有链接到msgserver,进行事件的通知
			if (mMsgSocketHandler == INVALID_HANDLE) {
			Logger.e(LOG_TAG,"doConnBackupLoginIP --sockethandler is INVALID_HANDLE");
			triggerEvent("CONNECT_MSG_SERVER_FAILED");
			}
		} catch (Exception e) {
			triggerEvent("CONNECT_MSG_SERVER_FAILED");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 告诉业务层，主动断开和连接loginServer
	 */
	public void disconnectLoginServer() {
		Logger.e(LOG_TAG, "disconnectLoginServer# socketHandler:%d",mLoginSocketHandler);
		// The handle is reset to -1 and LOGIN_SERVER_ACTIVE_CLOSE is posted even when no socket
		// was open.
		if (mLoginSocketHandler != INVALID_HANDLE) {
			Network.getInstance().close(mLoginSocketHandler);
		}else{
			Logger.e(LOG_TAG, "disconnectLoginServer# 登陆链接已经关闭，INVALID_HANDLE");
		}
		mLoginSocketHandler = INVALID_HANDLE;
		triggerEvent("LOGIN_SERVER_ACTIVE_CLOSE");
	}
	
	/**
	 * 告诉业务层，主动断开和连接msgserver
	 */
	public void disconnectMsgServer() {
		Logger.e(LOG_TAG, "disconnectMsgServer# socketHandler:%d",mMsgSocketHandler);
		// Same pattern as disconnectLoginServer, but for the message socket, posting
		// MSG_SERVER_ACTIVE_CLOSE.
		if (mMsgSocketHandler != INVALID_HANDLE) {
			Network.getInstance().close(mMsgSocketHandler);
		}else{
			Logger.e(LOG_TAG, "disconnectMsgServer# 链接已经关闭，INVALID_HANDLE");
		}
		mMsgSocketHandler = INVALID_HANDLE;
		triggerEvent("MSG_SERVER_ACTIVE_CLOSE");
	}
	
	/***********************域******************************/
	
	/**
	 * 判断网络是否是连接状态，msg server 才能正常收发包
	 * @return
	 */
	public boolean isOnline()
	{
		// Returns true as soon as doconnect has returned a handle, which is before the connect
		// callback arrives.
		return mMsgSocketHandler == INVALID_HANDLE ? false:true;//online表示消息服务器连接ok
	}
	
	/**
	 * socket链接成功回调
	 * 
	 */
	private void onConnected (int status) {
		
		Logger.d(LOG_TAG,"onConnected#  jni sockethandler:%d", status);
		// The -1 guard stops a callback carrying status -1 from matching a handle that is unset.
		if(status == mLoginSocketHandler	&& mLoginSocketHandler != INVALID_HANDLE){
			//登陆server链接成功			
			Logger.d(LOG_TAG,"onConnected# 成功链接上--登陆服务器-->%d",mLoginSocketHandler);
			triggerEvent("CONNECT_LOGIN_SERVER_SUCCESS");
			// A successful login connect immediately starts the address request that leads on to
			// the message server.
			reqMsgServer();		
		}else if(status == mMsgSocketHandler	&& mMsgSocketHandler != INVALID_HANDLE ){
			Logger.d(LOG_TAG,"onConnected# 成功链接上--消息服务器-->%d",mMsgSocketHandler);
			triggerEvent("CONNECT_MSG_SERVER_SUCCESS");
		}else{
			Logger.e(LOG_TAG,"onConnected# ERROR (异常链接,msg)--(%d,%d)",status,mMsgSocketHandler);
			// A handle that matches neither stored socket is closed if Network still reports it as
			// connecting or connected.
			handleException(status);//去收尾
		}	
			
	}	
	
	/**
	 * 客户端和服务器链接断开事件处理，处理发生在 msg server
	 * 根据errtype与当前的status,确定是否触发登陆下线事件
	 * 也是一个状态的恢复点
	 * @param status
	 * @param errtype
	 */
	private void onDisconnected(int status,CloseReasonEnum errtype)
	{
		Logger.e(LOG_TAG,"onDisconnected#handler:%d,reason:%s",status,errtype.name());
		// Message-socket closes are checked first. A handle that matches neither socket is only
		// logged.
		if(status == mMsgSocketHandler	&& mMsgSocketHandler != INVALID_HANDLE ){
			onMsgClose(errtype);
		}else if(status == mLoginSocketHandler	&& mLoginSocketHandler != INVALID_HANDLE){
			onLoginClose(errtype);
		}else{
			Logger.e(LOG_TAG,"onDisconnected#[default] ERROR -->(pHandler:%d,msg:%d)",status,mMsgSocketHandler);
		}		
	}	
	
	
	private void onLoginClose(CloseReasonEnum errtype)
	{
		// The handle is cleared first so that any backup attempt below stores a fresh handle. For
		// example, a prior-IP timeout gives flag true, so the backup is tried; a second timeout
		// gives flag false, so CONNECT_LOGIN_SERVER_FAILED is posted.
		mLoginSocketHandler = INVALID_HANDLE;
		try {
			switch (errtype) {
			case SOCKET_ERROR_CONN_TIMEOUT: 
			case SOCKET_ERROR_CONN_FAIL:   
				// 尝试使用备份地址连接  
				if(mIsLoginPriorIP){// 判断当前正在连接的是否为优先ip
					// 如果是，则尝试通过另外一个ip进行连接
					doConnLoginBackupIP();
				} else {
					// 向界面发送事件，登录服务器链接失败	
					triggerEvent("CONNECT_LOGIN_SERVER_FAILED");				
				}
				break;
			default: //000,202,1
				// For other close reasons, LOGIN_SERVER_DISCONNECTED is posted only when the
				// current status is not LOGIN_SERVER_ACTIVE_CLOSE and no login address is stored.
				// Otherwise the close is only logged.
				if(!mCurrentStatus.equals("LOGIN_SERVER_ACTIVE_CLOSE") && mLoginAddr==null){
					// 向界面发送事件，登录服务器链接断开事件
					triggerEvent("LOGIN_SERVER_DISCONNECTED");
				}else{
					Logger.e(LOG_TAG,"onLoginClose:%s,but loginServer is ok", errtype);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 向界面发送事件，登录服务器链接断开事件
			triggerEvent("LOGIN_SERVER_DISCONNECTED");
		}
	}
	
	
	/**
	 * 根据错误码处理消息服务器链接断开事件
	 * @param errtype
	 */
	private void onMsgClose(CloseReasonEnum errtype)
	{
		// Only a prior-IP timeout or connect failure retries, on the backup IP. Every other close
		// reason posts MSG_SERVER_DISCONNECTED.
		mMsgSocketHandler = INVALID_HANDLE;
		try {
			switch (errtype) {
			case SOCKET_ERROR_CONN_TIMEOUT: 
			case SOCKET_ERROR_CONN_FAIL:   
				// 尝试使用备份地址连接  
				if(mIsMsgPriorIP){// 判断当前正在连接的是否为优先ip
					// 如果是，则尝试通过另外一个ip进行连接
					doConnBackupMsgIP();
				} else {// 否则，通知链接失败						
					triggerEvent("CONNECT_MSG_SERVER_FAILED");				
				}
				break;
			default: //000,202,1
				triggerEvent("MSG_SERVER_DISCONNECTED");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 发送事件给业务层，告诉业务层，消息服务器链接断开						
			triggerEvent("MSG_SERVER_DISCONNECTED");
		}
	}
		
	
	/**
	 * 唯一一个被回调接口
	 * 服务器接收MSG消息回调接口
	 * @param pHandler
	 * @param message
	 * @param pduSize
	 */
	private void messageReceived(final int pHandler, byte[] message, int pduSize) {
		Logger.d(LOG_TAG , "messageReceived#收到消息:%d",pHandler);
		// The receive time is updated before validation, so packets that are later discarded still
		// update it.
		lastReceiveTime = System.currentTimeMillis();
		
		try {
			synchronized (IMSocketManager.class) {
				// A read is discarded when its size is zero or negative, the array is null or
				// empty, or the handle belongs to neither current socket.
				if ( !(pduSize > 0 && message != null && message.length > 0 
						&&(pHandler == mMsgSocketHandler||pHandler == mLoginSocketHandler)) ) {
					// 收包错误，抛弃 
					Logger.e(LOG_TAG , "messageReceived#收到消息异常");
					return;
				}
				
				final int messageBytesLen = pduSize;// 消息数据长度
				final byte[] receiveByteArr = new byte[pduSize];// 消息数据
				
				// Copies exactly pduSize bytes. If pduSize is larger than message.length,
				// arraycopy throws and the packet is dropped by the catch below.
				System.arraycopy(message, 0, receiveByteArr, 0, messageBytesLen);
				IMByteRecStream recStream = new IMByteRecStream(receiveByteArr);		
				MessageDispatchCenter.getInstance().OnRecvMessage(recStream);
				
			}
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}	
	
	//异常链接关闭
	private void handleException(int status){
		try {
			Logger.e(LOG_TAG,"handleException# 关闭异常链接:%d",status);		
			SocketStatusEnum stateEnum = getJniSocketStatus(status);
			Logger.e(LOG_TAG, "handleException# 异常链接:%d 状态:%s", status,stateEnum.name());
			switch (stateEnum) {
			// 链接仍处于可用状态，则关闭
			case NET_STATE_CONNECTING:
			case NET_STATE_CONNECTED:
				// Only a socket that is still connecting or connected is closed. Any other state
				// is left as it is.
				Network.getInstance().close(status);
				break;
			default:
				// nothing to do
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Milliseconds since the epoch of the last successful write, or 0 if there has been none.
	 */
	public long getLastSendTime() {
		return lastSendTime;
	}
	
	/**
	 * Milliseconds since the epoch of the last read callback, or 0 if there has been none.
	 */
	public long getLastReceiveTime() {
		return lastReceiveTime;
	}
	
	
	public String getCurrentStatus() {
		return mCurrentStatus;
	}
	
	
}
