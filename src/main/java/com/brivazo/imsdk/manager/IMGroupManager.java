/*
 * Keeps an in-memory cache of groups keyed by group id, mirrors every change into the local
 * database through IMDBApi, and exposes requests that change groups on the server. Outgoing
 * requests are wrapped in IMRequestListener objects and sent through IMConnApi. Their success
 * callbacks check the server result code, update the cache and the database, and only then call
 * the caller's callback. Server-pushed group packets reach a receiver that is registered in
 * onStart; those handlers make the same cache and database updates and then post a GroupEvent on
 * the IMMGEvent bus. The expected order is loadLocalData to fill the cache, onStart to begin
 * receiving pushes, and onDestory to clear the cache and stop receiving.
 */
package com.brivazo.imsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.brivazo.imbase.conn.IMBaseManager;
import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.imbase.conn.IMPacketDispatchApi;
import com.brivazo.imbase.conn.callback.ErrorCode;
import com.brivazo.imbase.conn.callback.IMPacketReceiver;
import com.brivazo.imbase.conn.callback.IMRequestListener;
import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.entity.PECreateGroup;
import com.brivazo.improtocol.entity.PEGroup;
import com.brivazo.improtocol.entity.PEGroupBaseInfo;
import com.brivazo.improtocol.entity.PEGroupNewMember;
import com.brivazo.improtocol.packet.group.GroupAddMemberPacket;
import com.brivazo.improtocol.packet.group.GroupAdminOperatorPacket;
import com.brivazo.improtocol.packet.group.GroupApplyMemberListPacket;
import com.brivazo.improtocol.packet.group.GroupApplyMemberPacket;
import com.brivazo.improtocol.packet.group.GroupBatchDetailPacket;
import com.brivazo.improtocol.packet.group.GroupCreatePacket;
import com.brivazo.improtocol.packet.group.GroupDelPacket;
import com.brivazo.improtocol.packet.group.GroupDeleteMemberPacket;
import com.brivazo.improtocol.packet.group.GroupTagPacket;
import com.brivazo.improtocol.packet.group.GroupUpdatePacket;
import com.brivazo.improtocol.protocol.GroupProtocol;
import com.brivazo.imsdk.callback.IMCallBack;
import com.brivazo.imsdk.callback.IMValueCallback;
import com.brivazo.imsdk.data.IMDBApi;
import com.brivazo.imsdk.data.entity.GroupContact;
import com.brivazo.imsdk.data.entity.SessionInfo;
import com.brivazo.imsdk.data.support.GroupUserType;
import com.brivazo.imsdk.data.support.Protocol2BizEntity;
import com.brivazo.imsdk.event.GroupEvent;
import com.brivazo.imutils.Logger;
import com.brivazo.imutils.otto.IMMGEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The lifecycle hooks initEnv, onStart and onDestory are overridden from IMBaseManager. The
 * constructor is public, so getInstance is not the only way to create an instance, and every
 * instance built directly gets its own map and receiver.
 */
public class IMGroupManager  extends IMBaseManager {
    /**
     * Fully qualified class name used as the tag for every Logger call in this class.
     */
    private static final String TAG = IMGroupManager.class.getName();
    /**
     * Maps a group's target id to its contact. It is read and written from request callbacks, push
     * handlers and query methods, so a ConcurrentHashMap is used. A ConcurrentHashMap rejects null
     * keys and values, which is why the sync methods skip entries with empty ids.
     */
    private Map<String,GroupContact> groupMap;
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile IMGroupManager mInstance;
    /**
     * Built once in the constructor, registered for six group protocol types in onStart, and
     * unregistered in onDestory.
     */
    private IMPacketReceiver groupReceiver;

    /**
     * The outer null check skips locking once the instance exists. The inner check, made while
     * holding the class lock, stops two threads that both passed the outer check from each
     * creating an instance.
     */
    public static IMGroupManager getInstance() {
        if (mInstance == null) {
            synchronized (IMGroupManager.class) {
                if (mInstance == null) {
                    mInstance = new IMGroupManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only builds the cache and the receiver. Nothing is registered with the dispatcher until
     * onStart runs.
     */
    public IMGroupManager(){
        groupMap = new ConcurrentHashMap<String, GroupContact>();

        // Routes each pushed packet to its handler by protocol type. Every handler casts the
        // response to the packet class that belongs to its type, so this mapping must match the
        // packet types that the dispatcher delivers. A type that matches no branch is dropped
        // silently.
        groupReceiver = new IMPacketReceiver(){
            @Override
            public void onObtain(Protocol type, IMResponse response) {
                // Compared with equals against the GroupProtocol constants, which are the same six
                // values registered in onStart.
                if(type.equals(GroupProtocol.IMGroupUpdate)){
                    Logger.d(TAG,"##GroupReceiver## receive modify group");
                    onModifyGroupResponse(response);
                }else if(type.equals(GroupProtocol.IMGroupDel)){
                    Logger.d(TAG,"##GroupReceiver## receive del group");
                    onDelGroupResponse(response);
                }else if(type.equals(GroupProtocol.IMGroupAdminOperator)){
                    Logger.d(TAG,"##GroupReceiver## receive set group Admin");
                    onSetAdminResponse(response);
                }else if(type.equals(GroupProtocol.IMGroupDeleteMember)){
                    Logger.d(TAG,"##GroupReceiver## receive quit group");
                    onGroupDelMemberResponse(response);
                }else if(type.equals(GroupProtocol.IMGroupAddMember)){
                    Logger.d(TAG,"##GroupReceiver## receive join group");
                    onJoinGroupResponse(response);
                }else if (type.equals(GroupProtocol.IMGroupApplyMember)) {
                    Logger.d(TAG,"##GroupReceiver## receive apply join group");
                    onApplyJoinGroupResponse(response);
                }
            }
        };
    }

    @Override
    protected void initEnv(Context ctx) {
        super.initEnv(ctx);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This list must stay in step with the branches in the receiver. A type listed here but
        // not handled there is received and then ignored.
        ArrayList<Protocol> types = new ArrayList<Protocol>();
        types.add(GroupProtocol.IMGroupUpdate);
        types.add(GroupProtocol.IMGroupDel);
        types.add(GroupProtocol.IMGroupAdminOperator);
        types.add(GroupProtocol.IMGroupDeleteMember);
        types.add(GroupProtocol.IMGroupAddMember);
        types.add(GroupProtocol.IMGroupApplyMember);
        // From this point, server pushes of these types arrive in groupReceiver.onObtain.
        IMPacketDispatchApi.getInstance().registerReceiver(groupReceiver,types);
    }

    @Override
    protected void onDestory() {
        // Clears only the in-memory cache. Database rows are kept, so a later loadLocalData can
        // rebuild the cache.
        super.onDestory();
        groupMap.clear();
        IMPacketDispatchApi.getInstance().unregisterReceiver(groupReceiver);
    }

    /**
     * Copies every stored group into the cache, keyed by target id. The cache is not cleared
     * first: a stored group overwrites a cached entry with the same id, and cached groups missing
     * from the database stay.
     */
    protected void loadLocalData(){
        List<GroupContact> gList = IMDBApi.getInstance().loadGroup();
        for(GroupContact g : gList){
            groupMap.put(g.getTargetId(),g);
        }
    }

    /**
     * Returns null for a null or empty id without touching the map, because
     * ConcurrentHashMap.get(null) would throw a NullPointerException. An unknown id also returns
     * null.
     */
    public GroupContact findGroup(String groupId){
        if (TextUtils.isEmpty(groupId)){
            return null;
        }

        return groupMap.get(groupId);
    }

    /**
     * Returns the live cache, not a copy. Changes made by the caller alter the cache directly and
     * are not written to the database.
     */
    public Map<String,GroupContact> getGroupMap(){
        return groupMap;
    }

    /**
     * Merges base info into the cached contact when one exists, otherwise into a new contact, so
     * any field that updateBaseInfo does not set keeps its cached value. Returns the touched
     * contacts; a null or empty input returns an empty list and skips the database.
     */
    protected ArrayList<GroupContact> syncBaseGroupMap(List<PEGroupBaseInfo> peGroupList){
        ArrayList<GroupContact> dbList = new ArrayList<GroupContact>();
        if (peGroupList != null && peGroupList.size() > 0){
            for(PEGroupBaseInfo peGroupBaseInfo :peGroupList){
                String groupId = peGroupBaseInfo.entityId;
                if(TextUtils.isEmpty(groupId)){
                    Logger.e(TAG,"##GroupManager##syncBaseGroupMap groupId is null");
                    continue;
                }

                // Reusing the cached object keeps member lists and other fields that the base info
                // does not carry.
                GroupContact localGroup = groupMap.get(groupId);
                if (localGroup == null){
                    localGroup = new GroupContact();
                }
                localGroup.updateBaseInfo(peGroupBaseInfo);
                groupMap.put(groupId,localGroup);
                dbList.add(localGroup);
            }
            // One batch write after the loop. If every entry was skipped for an empty id, the
            // batch is still called, with an empty list.
            IMDBApi.getInstance().batchInsertOrUpdateGroup(dbList);
        }

        return dbList;
    }

    /**
     * Unlike syncBaseGroupMap, each group is rebuilt from scratch through
     * Protocol2BizEntity.transform and replaces the cached object, so nothing from the old object
     * is kept. A null or empty input returns an empty list without a database call.
     */
    protected ArrayList<GroupContact> syncDetailGroupMap(List<PEGroup> peGroupList){
        ArrayList<GroupContact> dbList = new ArrayList<GroupContact>();
        if (peGroupList != null && peGroupList.size() > 0){
            for(PEGroup pGroup :peGroupList){
                String groupId = pGroup.entityId;
                if(TextUtils.isEmpty(groupId)){
                    Logger.e(TAG,"##GroupManager##syncDetailGroupMap groupId is null");
                    continue;
                }

                GroupContact resGroup = Protocol2BizEntity.transform(pGroup);
                // The cache entry is replaced before the database batch runs, so findGroup sees
                // the new data slightly before it is stored.
                groupMap.put(groupId,resGroup);
                dbList.add(resGroup);
            }

            IMDBApi.getInstance().batchInsertOrUpdateGroup(dbList);
        }

        return dbList;
    }

    /**
     * Removes each id from the cache, then deletes all of them from the database in one call. An
     * id that is not cached is a no-op for the map, and a null or empty list does nothing at all.
     */
    protected void syncDelGroupMap(List<String> groupIdList){
        if (groupIdList != null && groupIdList.size() > 0){
            for(String groupId : groupIdList){
                groupMap.remove(groupId);
            }

            IMDBApi.getInstance().deleteGroup(groupIdList);
        }
    }

    /**
     * Turns a single-id lookup into a one-element batch request. The batch overloads send version
     * 0 for the id and refresh the cache and database before this callback runs.
     */
    public void reqGroupInfo(final String groupId, final IMValueCallback<GroupContact> callback){
        ArrayList<String> reqGroupIdlist = new ArrayList<String>();
        reqGroupIdlist.add(groupId);
        reqBatchGroupInfo(reqGroupIdlist, new IMValueCallback<List<GroupContact>>() {
            @Override
            public void onSuccess(List<GroupContact> groupContactList) {
                Logger.d(TAG,"reqGroupInfo##onSuccess");
                if (groupContactList != null && groupContactList.size() > 0){
                    // Only the first returned contact is reported, even if the server sends more.
                    // A null or empty list becomes a RESULT_NULL failure.
                    callback.onSuccess(groupContactList.get(0));
                }else{
                    callback.onFailure(ErrorCode.RESULT_NULL,"reqGroupInfo#返回的实体为空");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode,errorMsg);
            }
        });

    }

    /**
     * Converts the id list into an id-to-version map in which every version is 0. Duplicate ids
     * collapse into one key; for example ["g1","g1","g2"] becomes {g1:0, g2:0}, and only two
     * groups are requested.
     */
    public void reqBatchGroupInfo(ArrayList<String> groupIdList,final IMValueCallback<List<GroupContact>> callback){
        // An empty or null list fails at once with PARAMS_ERROR, and no packet is sent.
        if (groupIdList == null || groupIdList.size() <= 0){
            callback.onFailure(ErrorCode.PARAMS_ERROR,"reqBatchGroupInfo## params is null or reqSize ==0");
            return;
        }

        Map<String,Integer> groupVersionMap = new HashMap<String, Integer>();
        for(String groupId:groupIdList){
            groupVersionMap.put(groupId,0);
        }

        reqBatchGroupInfo(groupVersionMap, callback);
    }

    /**
     * Sends the id-to-version map in a batch detail request. On result 0 with a non-empty detail
     * list, the groups are synced into the cache and the database, and the synced contacts are
     * returned.
     */
    public void reqBatchGroupInfo(Map<String, Integer> groupVersionMap,final IMValueCallback<List<GroupContact>> callback){
        if (groupVersionMap == null || groupVersionMap.size() <= 0){
            callback.onFailure(ErrorCode.PARAMS_ERROR,"reqBatchGroupInfo## params is null or groupVersionMap<=0");
            return;
        }
        final GroupBatchDetailPacket.Request request = new GroupBatchDetailPacket.Request(groupVersionMap);
        IMRequestListener<GroupBatchDetailPacket.Response> listener = new IMRequestListener<GroupBatchDetailPacket.Response>(request) {
            @Override
            public void onSuccess(GroupBatchDetailPacket.Response response) {
                int result = response.getResult();
                if (result == 0) {
                    int groupCount = response.getGroupCount();
                    Logger.d(TAG, "reqBatchGroupInfo## 返回的群组数:%d", groupCount);
                    List<PEGroup> peGroupInfoList = response.getGroupDetailList();
                    // Both the reported count and the actual list must be positive. For example, a
                    // count of 2 with an empty list is reported as RESULT_NULL.
                    if (groupCount > 0 && peGroupInfoList.size() > 0) {
                        // Syncing happens before the callback, so the callback can already read
                        // the new data through findGroup.
                        ArrayList<GroupContact> dbGroupList = syncDetailGroupMap(peGroupInfoList);
                        callback.onSuccess(dbGroupList);
                    } else {
                        Logger.d(TAG, "##reqBatchGroupInfo## groupInfoList is null");
                        callback.onFailure(ErrorCode.RESULT_NULL, "groupInfoList is null");
                    }
                } else {
                    // Any non-zero server result becomes RESULT_ILLEGAL, and the server's code is
                    // carried only in the message text.
                    callback.onFailure(ErrorCode.RESULT_ILLEGAL,"result is:"+result);
                }

            }

            @Override
            public void onFailure(int i, String s) {
                // Transport-level failures pass their code and message through unchanged.
                Logger.e(TAG, "##reqBatchGroupInfo##onFailure,errorCode:%d,msg:%s", i, s);
                callback.onFailure(i, s);
            }
        };
        // Sending is asynchronous. Either onSuccess or onFailure of the listener runs later with
        // the response.
        IMConnApi.getInstance().sendPacket(listener);
    }

    /**
     * The caller builds the create request. On result 0 the created group is converted, stored in
     * the database, cached, and passed to the session manager together with the session id from
     * the response, and only then returned to the caller.
     */
    public void reqCreateGroup(GroupCreatePacket.Request request,final IMValueCallback<GroupContact> callback){
        Logger.d(TAG,"createGroup##GroupCreatePacket.Request request:%s",request);
        IMRequestListener<GroupCreatePacket.Response> packetListener = new IMRequestListener<GroupCreatePacket.Response>(request) {
            @Override
            public void onSuccess(GroupCreatePacket.Response response) {
                int result = response.getResult();
                Logger.d(TAG,"reqCreateGroup#onSuccess result:%d",result);
                if(result == 0){
                    PECreateGroup createGroup = response.getGroup();
                    Logger.d(TAG,"reqCreateGroup#onSuccess peCreateGroup = ",createGroup.toString());
                    GroupContact resGroup = Protocol2BizEntity.transform(createGroup);
                    // The database write comes before the cache put, and both come before the
                    // session update, so the session manager can find the new group.
                    IMDBApi.getInstance().insertOrUpdateGroup(resGroup);
                    groupMap.put(resGroup.getTargetId(),resGroup);
                    // Links the session that the server created for the group to the new contact.
                    IMSessionManager.getInstance().updateSessionByCreateGroup(createGroup.getSessionId(), resGroup);
                    callback.onSuccess(resGroup);
                }else {
                    // A non-zero result becomes RESULT_ILLEGAL, and nothing is cached or stored.
                    callback.onFailure(ErrorCode.RESULT_ILLEGAL,"返回的result:"+result);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e(TAG,"##reqCreateGroup##onFailure,errorCode:%d,msg:%s",i,s);
                callback.onFailure(i,s);
            }
        };

        IMConnApi.getInstance().sendPacket(packetListener);
    }

    /**
     * Handles a pushed group update. On result 0 only the name and description are copied onto the
     * cached contact. A group that is not cached is ignored, and no event is posted for it.
     */
    private void onModifyGroupResponse(IMResponse response) {
        GroupUpdatePacket.Response imResponse = (GroupUpdatePacket.Response)response;
        int result = imResponse.getResult();
        Logger.d(TAG,"##onModifyGroupResponse##result = %d",result);
        if(result == 0){
            String groupId = imResponse.getGroupId();
            GroupContact localGroup = groupMap.get(groupId);
            if(localGroup == null){
                Logger.e(TAG,"##onModifyGroupResponse##localGroup is deleted");
                return;
            }
            imResponse.getType();
            localGroup.setName(imResponse.getGroupName());
            localGroup.setDesc(imResponse.getGroupDesc());

            // Puts back the same instance that was just changed in place, so the cache entry does
            // not change identity.
            groupMap.put(groupId,localGroup);
            IMDBApi.getInstance().insertOrUpdateGroup(localGroup);

            // Posted after the database write, so subscribers that read the group see the new name
            // and description.
            GroupEvent groupEvent = new GroupEvent(GroupEvent.Event.RECV_GROUP_MODIFY);
            groupEvent.setGroupId(groupId);
            IMMGEvent.getInstance().post(groupEvent);
        }else{
            Logger.e(TAG,"##onModifyGroupResponse##error result = %d",result);
        }
    }

    /**
     * On result 0 the deletion is delegated to onDelGroup. Any other result is only logged.
     */
    private void onDelGroupResponse(IMResponse response) {
        GroupDelPacket.Response imResponse = (GroupDelPacket.Response)response;
        int result = imResponse.getResult();
        Logger.d(TAG,"##onDelGroupResponse##result code:%d",result);
        if(result == 0){
            String groupId = imResponse.getGroupId();
            onDelGroup(groupId);
        }else{
            Logger.e(TAG,"##onDelGroupResponse##error result = %d",result);
        }
    }

    /**
     * Drops the group from the cache and the database, then posts RECV_GROUP_DEL. No check is made
     * that the group was cached, so the event is posted even for an unknown id.
     */
    protected void onDelGroup(String groupId) {
        groupMap.remove(groupId);
        IMDBApi.getInstance().deleteGroup(groupId);
        GroupEvent groupEvent = new GroupEvent(GroupEvent.Event.RECV_GROUP_DEL);
        groupEvent.setGroupId(groupId);
        IMMGEvent.getInstance().post(groupEvent);
    }

    /**
     * Handles a pushed admin change. Operation type 0 moves the listed ids from the normal list to
     * the admin list, and 1 moves them back. Any other type changes no list but still writes the
     * group and posts the event. For example, normal [a,b], admin [c] and type 0 with [b] give
     * normal [a], admin [c,b].
     */
    private void onSetAdminResponse(IMResponse response) {
        GroupAdminOperatorPacket.Response imResponse = (GroupAdminOperatorPacket.Response)response;
        int result = imResponse.getResult();
        Logger.d(TAG,"##onSetAdminResponse##result：%d",result);
        if (result == 0){
            String groupId = imResponse.getGroupId();
            GroupContact localGroup = groupMap.get(groupId);
            if (localGroup == null){
                Logger.e(TAG,"##onSetAdminResponse##localGroup is null");
                return;
            }

            int operationType = imResponse.getOperationType();
            ArrayList<String> adminList = imResponse.getAdminList();
            switch (operationType){
                case 0:{
                    // ArrayList.addAll does not remove duplicates, so an id that is already an
                    // admin is added a second time.
                    localGroup.getNormalIdList().removeAll(adminList);
                    localGroup.getAdminIdList().addAll(adminList);
                    break;
                }
                case 1:{
                    localGroup.getNormalIdList().addAll(adminList);
                    localGroup.getAdminIdList().removeAll(adminList);
                    break;
                }
            }

            groupMap.put(groupId,localGroup);
            IMDBApi.getInstance().insertOrUpdateGroup(localGroup);

            GroupEvent groupEvent = new GroupEvent(GroupEvent.Event.RECV_GROUP_SET_ADMIN);
            groupEvent.setGroupId(groupId);
            IMMGEvent.getInstance().post(groupEvent);
        }else{
            Logger.e(TAG,"##onSetAdminResponse##error result = "+result);
        }
    }

    /**
     * Handles a pushed member removal. It returns early on an empty group id, a non-zero result or
     * an empty id list. If the logged-in user is among the removed ids, the group's session is
     * removed; otherwise the removed ids are taken out of the cached member lists.
     */
    private void onGroupDelMemberResponse(IMResponse response) {
        GroupDeleteMemberPacket.Response imResponse = (GroupDeleteMemberPacket.Response)response;
        int result = imResponse.getResult();
        Logger.d(TAG,"##onGroupDelMemberResponse## result:%d",result);
        String groupId = imResponse.getGroupId();
        ArrayList<String> deleteIdList = imResponse.getIdList();
        if(TextUtils.isEmpty(groupId) || result != 0 || deleteIdList.size() <=0){
            Logger.e(TAG,"##onGroupDelMemberResponse## groupId is null Or result!=0");
            return;
        }

        String loginUserId = IMConnApi.getInstance().getLoginUserId();
        // The session is looked up before the branch. Only the kick-out path uses it.
        SessionInfo sessionInfo = IMSessionManager.getInstance().findSessionByTargetId(groupId,30);
        // If the current user was removed, only the session is dropped, and RECV_GROUP_KICKOUT is
        // posted only when a session existed. The cached group and its database row are left
        // unchanged on this path.
        if(deleteIdList.contains(loginUserId)){
            if(sessionInfo != null){
                List<String> sList = new ArrayList<String>(1);
                sList.add(sessionInfo.getSessionId());
                IMSessionManager.getInstance().doRemoveSession(sList);

                GroupEvent groupEvent = new GroupEvent(GroupEvent.Event.RECV_GROUP_KICKOUT);
                groupEvent.setGroupId(groupId);
                IMMGEvent.getInstance().post(groupEvent);
            }
        }else {
            // Another member was removed. This path needs the group in the cache; if it is
            // missing, the handler returns without posting.
            GroupContact changeGroup = groupMap.get(groupId);
            if (changeGroup == null){
                Logger.e(TAG,"##onGroupDelMemberResponse## group is not exist");
                return;
            }
            // Ids are removed from both lists because the response does not say which role each
            // removed member held.
            changeGroup.getAdminIdList().removeAll(deleteIdList);
            changeGroup.getNormalIdList().removeAll(deleteIdList);
            // The contact was changed in place, so writing it to the database is enough; the cache
            // already holds the same object.
            IMDBApi.getInstance().insertOrUpdateGroup(changeGroup);
            GroupEvent groupEvent = new GroupEvent(GroupEvent.Event.RECV_GROUP_QUIT);
            groupEvent.setGroupId(groupId);
            IMMGEvent.getInstance().post(groupEvent);
        }
    }

    /**
     * Handles a pushed member addition. Result 0 refreshes the group, then the session, and then
     * posts RECV_GROUP_JOIN with both ids. Result 1001 refreshes only the group and posts
     * RECV_GROUP_USER_APPLY. If either refresh fails, no event is posted.
     */
    private void onJoinGroupResponse(IMResponse response) {
        GroupAddMemberPacket.Response imResponse = (GroupAddMemberPacket.Response)response;
        int result = imResponse.getResult();
        Logger.d(TAG,"##onJoinGroupResponse##result = %d",result);
        if(result == 0){
            final String groupId = imResponse.getGroupId();
            final String sessionId = imResponse.getSessionId();
            // reqGroupInfo goes through the batch request, which rewrites the cache and the
            // database entry for this group before onSuccess runs.
            reqGroupInfo(groupId, new IMValueCallback<GroupContact>() {
                @Override
                public void onSuccess(final GroupContact groupContact) {
                    // The session refresh comes after the group refresh, so the group is already
                    // cached when the session data arrives.
                    IMSessionManager.getInstance().reqSessionInfo(sessionId, new IMCallBack() {
                        @Override
                        public void onSuccess() {
                            GroupEvent groupEvent = new GroupEvent(GroupEvent.Event.RECV_GROUP_JOIN);
                            groupEvent.setGroupId(groupId);
                            groupEvent.setSessionId(sessionId);
                            IMMGEvent.getInstance().post(groupEvent);
                        }

                        @Override
                        public void onFailure(int i, String s) {

                        }
                    });
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            });
        }else if (result == 1001){
            final String groupId = imResponse.getGroupId();
            final String sessionId = imResponse.getSessionId();

            // The 1001 path skips the session refresh and posts the apply event once the group
            // data has been stored.
            reqGroupInfo(groupId, new IMValueCallback<GroupContact>() {
                @Override
                public void onSuccess(GroupContact groupContact) {
                    GroupEvent groupEvent = new GroupEvent(GroupEvent.Event.RECV_GROUP_USER_APPLY);
                    groupEvent.setGroupId(groupId);
                    groupEvent.setSessionId(sessionId);
                    IMMGEvent.getInstance().post(groupEvent);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            });
        }
        else{
            Logger.e(TAG,"##onJoinGroupResponse##error,result = %d",result);
        }
    }

    /**
     * Handles a pushed application outcome. Only result 0 with status 3 refreshes the group and
     * posts RECV_GROUP_JOIN, which carries just the group id and no session id. Every other status
     * is ignored without logging.
     */
    private void onApplyJoinGroupResponse(IMResponse response) {
        GroupApplyMemberPacket.Response imResponse = (GroupApplyMemberPacket.Response)response;
        int result = imResponse.getResult();
        Logger.d(TAG,"##onApplyJoinGroupResponse##result = %d",result);
        if(result == 0){
            final String groupId = imResponse.getGroupId();
            int applyType = imResponse.getStatus();
            if(applyType == 3){
                reqGroupInfo(groupId, new IMValueCallback<GroupContact>() {
                    @Override
                    public void onSuccess(GroupContact groupContact) {
                        GroupEvent groupEvent = new GroupEvent(GroupEvent.Event.RECV_GROUP_JOIN);
                        groupEvent.setGroupId(groupId);
                        IMMGEvent.getInstance().post(groupEvent);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {

                    }
                });
            }
        }
    }

    /** 该接口暂时废弃了*/
    @Deprecated
    private void doDelGroup(final String groupId, final IMCallBack callback){
        // Sends a delete request for the group. On result 0 it removes the group named in the
        // response from the cache and the database, with no event posted, unlike onDelGroup.
        // quitOrDelGroup calls it when the logged-in user is the owner.
        Logger.d(TAG,"doDelGroup,groupId:%s",groupId);
        GroupDelPacket.Request request = new GroupDelPacket.Request(groupId);
        IMRequestListener<GroupDelPacket.Response> listener = new IMRequestListener<GroupDelPacket.Response>(request){
            @Override
            public void onSuccess(GroupDelPacket.Response imResponse) {
                int result = imResponse.getResult();
                Logger.d(TAG,"onRecGroupDeleted## imResponse result code:%d",result);
                if(result != 0){
                    callback.onFailure(ErrorCode.RESULT_ILLEGAL, "返回的result:" + result);
                    return;
                }
                // Reads the id from the response, not from the parameter, so what is removed
                // locally is the group the server confirmed.
                String groupId = imResponse.getGroupId();
                groupMap.remove(groupId);
                IMDBApi.getInstance().deleteGroup(groupId);
                callback.onSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e(TAG,"##doDelGroup##onFailure,errorCode:%d,msg:%s",i,s);
                callback.onFailure(i, s);
            }
        };
        IMConnApi.getInstance().sendPacket(listener);
    }

    /**
     * Sends a delete-member request in which the logged-in user is both the sponsor and the only
     * member listed. On success the whole group is removed from the cache and the database,
     * because the user no longer belongs to it; no event is posted.
     */
    private void doQuitGroup(String loginId, final String groupId, final IMCallBack callback){
        Logger.d(TAG,"doQuitGroup,groupId:%s",groupId);
        ArrayList<String> userIdList = new ArrayList<String>(1);
        userIdList.add(loginId);
        // Built with the same constructor shape as reqRemoveGroupMember: a leading 0, the sponsor,
        // the group and the member list.
        final GroupDeleteMemberPacket.Request request = new GroupDeleteMemberPacket.Request(0,loginId,groupId,userIdList);
        IMRequestListener<GroupDeleteMemberPacket.Response> listener = new IMRequestListener<GroupDeleteMemberPacket.Response>(request) {
            @Override
            public void onSuccess(GroupDeleteMemberPacket.Response imResponse) {
                int result = imResponse.getResult();
                String groupId = imResponse.getGroupId();
                imResponse.getIdList();
                // A missing group id in the response counts as failure even when the result is 0.
                if(TextUtils.isEmpty(groupId) || result != 0){
                    Logger.e(TAG,"doQuitGroup## groupId is null Or result!=0");
                    callback.onFailure(ErrorCode.RESULT_ILLEGAL, "result:"+result);
                    return;
                }
                // Removes the group whose id came back in the response.
                groupMap.remove(groupId);
                IMDBApi.getInstance().deleteGroup(groupId);
                callback.onSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e(TAG,"##doQuitGroup##onFailure,errorCode:%d,msg:%s",i,s);
                callback.onFailure(i, s);
            }
        };
        IMConnApi.getInstance().sendPacket(listener);
    }

    /**
     * Asks the server to remove one member. The group must already be cached. On success the
     * removed ids are taken out of both cached member lists and written to the database, and no
     * event is posted.
     */
    public void reqRemoveGroupMember(String sponsorId, String groupId,String userId, final IMCallBack callback){
        Logger.d(TAG,"reqRemoveGroupMember,sponsorId:%s,groupId:%s,userId:%s", sponsorId, groupId,userId);
        final GroupContact localGroup = groupMap.get(groupId);
        if (localGroup == null){
            callback.onFailure(ErrorCode.PARAMS_ERROR,"该群组已经被删除");
            return;
        }

        // Throws only when the sponsor, the target user and the owner are all the same id. For
        // example, sponsor u1, user u1 and owner u1 throws; sponsor u1 and user u2 proceed to the
        // request.
        if(sponsorId.equals(userId) && userId.equals(localGroup.getOwnerId())){
            throw new RuntimeException("reqRemoveGroupMember##发起人身份错误，或者删除的用户是群组");
        }

        ArrayList<String> userIdList = new ArrayList<String>(1);
        userIdList.add(userId);
        final GroupDeleteMemberPacket.Request request = new GroupDeleteMemberPacket.Request(0,sponsorId,groupId,userIdList);
        IMRequestListener<GroupDeleteMemberPacket.Response> listener = new IMRequestListener<GroupDeleteMemberPacket.Response>(request) {
            @Override
            public void onSuccess(GroupDeleteMemberPacket.Response imResponse) {
                int result = imResponse.getResult();
                Logger.d(TAG,"onRecRemoveMember## result:%d",result);
                String groupId = imResponse.getGroupId();
                List<String> deleteIdList = imResponse.getIdList();
                // An empty id list in the response is treated as a failure, just like a non-zero
                // result.
                if(TextUtils.isEmpty(groupId) || result != 0 || deleteIdList.size() <=0){
                    Logger.e(TAG,"onRecRemoveMember## groupId is null Or result!=0");
                    callback.onFailure(ErrorCode.RESULT_ILLEGAL,"群删除成员异常,result:"+result);
                    return;
                }

                // The group is looked up again because it may have been removed from the cache
                // during the round trip.
                final GroupContact changeGroup = groupMap.get(groupId);
                if (changeGroup == null){
                    Logger.e(TAG,"onRecRemoveMember## group is not exist");
                    callback.onFailure(ErrorCode.RESULT_ILLEGAL,"本地不存在该群的信息");
                    return;
                }
                changeGroup.getAdminIdList().removeAll(deleteIdList);
                changeGroup.getNormalIdList().removeAll(deleteIdList);
                IMDBApi.getInstance().insertOrUpdateGroup(changeGroup);
                callback.onSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e(TAG,"##reqRemoveGroupMember##onFailure,errorCode:%d,msg:%s",i,s);
                callback.onFailure(i, s);
            }
        };
        IMConnApi.getInstance().sendPacket(listener);
    }

    /**
     * Adds an applicant with the admin as sponsor and turns the Integer outcome into a plain
     * callback. 0 is success, 1001 is reported as a RESULT_ILLEGAL failure, 9009 is reported with
     * 9009 itself as the error code, and any other value becomes RESULT_ILLEGAL.
     */
    public void reqJoinGroup(String applyId,String adminId,String groupId,int applyType,final IMCallBack callBack){
        Logger.d(TAG,"reqJoinGroup## applyId:%s,groupId:%s,adminId:%s",applyId,groupId,adminId);

        reqAddGroupMember(adminId, groupId, applyId, applyType, new IMValueCallback<Integer>() {
            @Override
            public void onSuccess(Integer returnResult) {
                if (returnResult == 0) {
                    callBack.onSuccess();
                } else if (returnResult == 1001) {
                    callBack.onFailure(ErrorCode.RESULT_ILLEGAL, "reqJoinGroup##返回的结果是1001,不可能出现");
                } else if(returnResult == 9009){
                    Logger.e(TAG,"reqJoinGroup##群组已经失效");
                    callBack.onFailure(returnResult, "reqJoinGroup##,返回结果异常，群组已经失效");
                }
                else {
                    Logger.e(TAG,"reqJoinGroup##,返回结果异常，result:%d",returnResult);
                    callBack.onFailure(ErrorCode.RESULT_ILLEGAL, "reqJoinGroup##,返回结果异常，result:" + returnResult);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callBack.onFailure(errorCode,errorMsg);
            }
        });
    }

    /**
     * Sends the add request with a null sponsor and passes the raw Integer outcome through, so the
     * caller receives 0 or 1001 on success.
     */
    public void reqApplyJoinGroup(String applyId,String groupId,int applyType,  final IMValueCallback<Integer> callback){
        Logger.d(TAG,"reqApplyJoinGroup## applyId:%s,groupId:%s",applyId,groupId);
        reqAddGroupMember(null, groupId, applyId, applyType, callback);
    }

    /**
     * Shared add-member request for one user. Result 0 first refreshes the session and only then
     * reports 0; a failed session refresh becomes RESULT_ILLEGAL with the session error code in
     * the message. Result 1001 is reported as a success value. Result 9009 fails with 9009 as its
     * code, and any other result becomes RESULT_ILLEGAL.
     */
    protected void reqAddGroupMember(String sponsorId, String groupId,String useId,int inviteType,final IMValueCallback<Integer> callBack){
        Logger.d(TAG,"reqAddGroupMember## sponsorId:%s,groupId:%s,useId:%s",sponsorId,groupId,useId);
        ArrayList<String> userIdList = new ArrayList<String>(1);
        userIdList.add(useId);
        final GroupAddMemberPacket.Request request = new GroupAddMemberPacket.Request(inviteType,sponsorId,groupId,userIdList);
        IMRequestListener<GroupAddMemberPacket.Response> listener = new IMRequestListener<GroupAddMemberPacket.Response>(request) {
            @Override
            public void onSuccess(GroupAddMemberPacket.Response imResponse) {
                int result = imResponse.getResult();
                Logger.e(TAG,"##reqAddGroupMember##onSuccess,result:%d",result);
                // The session id is read for every result but used only on the result 0 path.
                final String sessionId = imResponse.getSessionId();
                // Neither groupMap nor the database is touched on any path of this method.
                if (result == 0) {
                    IMSessionManager.getInstance().reqSessionInfo(sessionId, new IMCallBack() {
                        @Override
                        public void onSuccess() {
                            callBack.onSuccess(0);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            callBack.onFailure(ErrorCode.RESULT_ILLEGAL, "reqAddGroupMember##,reqSession返回结果异常，result:" + errorCode);
                        }
                    });
                } else if (result == 1001) {
                    callBack.onSuccess(1001);
                }else if(result ==9009){
                    Logger.e(TAG,"reqAddGroupMember##群组已经失效");
                    callBack.onFailure(result, "reqAddGroupMember##,返回结果异常，群组已经失效");
                }
                else {
                    Logger.e(TAG,"reqAddGroupMember##,返回结果异常，result:%d",result);
                    callBack.onFailure(ErrorCode.RESULT_ILLEGAL, "reqAddGroupMember##,返回结果异常，result:" + result);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e(TAG,"##reqAddGroupMember##onFailure,errorCode:%d,msg:%s",i,s);
                callBack.onFailure(i, s);
            }
        };
        IMConnApi.getInstance().sendPacket(listener);

    }

    /**
     * Renames a group and sets its description. The id and the name must be non-empty, while the
     * description may be empty, and the group must already be cached. On result 0 the name and
     * description returned by the server, not the arguments, are applied to the cached contact.
     */
    public void reqUpdateGroupBaseInfo(String groupId, String groupName,String desc,final IMCallBack callback){

        Logger.d(TAG,"IMGroupManager##updateGroupBaseInfo");

        if(TextUtils.isEmpty(groupId)||TextUtils.isEmpty(groupName)){
            callback.onFailure(ErrorCode.PARAMS_ERROR, "updateGroupBaseInfo## 参数为空");
            return;
        }

        final GroupContact localGroup = groupMap.get(groupId);
        if (localGroup == null){
            callback.onFailure(ErrorCode.PARAMS_ERROR, "该群组的信息不存在");
            return;
        }

        //发网络请求
        final GroupUpdatePacket.Request request = new GroupUpdatePacket.Request(groupId,groupName,desc);
        IMRequestListener<GroupUpdatePacket.Response> listener = new IMRequestListener<GroupUpdatePacket.Response>(request) {
            @Override
            public void onSuccess(GroupUpdatePacket.Response imResponse) {
                int result = imResponse.getResult();
                Logger.d(TAG,"##updateGroupBaseInfo##onSuccess result = %d",result);
                if(result == 0){
                    // Looked up again inside the callback, which shadows the outer variable,
                    // because the group may have been removed while the request was in flight.
                    GroupContact localGroup = groupMap.get(groupId);
                    if(localGroup == null){
                        Logger.e(TAG,"##updateGroupBaseInfo##onSuccess localGroup is deleted");
                        callback.onFailure(ErrorCode.RESULT_ILLEGAL, "该群组已经被删除");
                        return;
                    }
                    imResponse.getType();
                    // Copied from the response, so whatever the server stored is what the cache
                    // and the database keep.
                    localGroup.setName(imResponse.getGroupName());
                    localGroup.setDesc(imResponse.getGroupDesc());
                    IMDBApi.getInstance().insertOrUpdateGroup(localGroup);
                    groupMap.put(groupId, localGroup);
                    callback.onSuccess();
                }else{
                    callback.onFailure(ErrorCode.RESULT_ILLEGAL, "updateGroupBaseInfo##result:" + result);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e(TAG,"##updateGroupBaseInfo##onFailure,errorCode:%d,msg:%s",i,s);
                callback.onFailure(i, s);
            }
        };
        IMConnApi.getInstance().sendPacket(listener);
    }

    /**
     * Picks delete or quit by ownership. It needs the group in the cache, a logged-in user id and
     * a known owner id; otherwise it fails with PARAMS_ERROR. For example, owner u1 with login u1
     * goes to doDelGroup, and login u2 goes to doQuitGroup.
     */
    protected void quitOrDelGroup(String groupId,final IMCallBack callback){
        Logger.d(TAG,"quitOrDelGroup##groupId:%s",groupId);
        String loginId = IMConnApi.getInstance().getLoginUserId();
        final GroupContact groupContact = groupMap.get(groupId);
        if(groupContact == null || TextUtils.isEmpty(loginId)){
            Logger.e(TAG,"quitOrDelGroup##error cause by groupContact is null,groupId:%s",groupId);
            callback.onFailure(ErrorCode.PARAMS_ERROR, "quitOrDelGroup# 参数为空,loginId"+loginId);
            return;
        }
        String groupOwnerId = groupContact.getOwnerId();
        if(TextUtils.isEmpty(groupOwnerId)){
            callback.onFailure(ErrorCode.PARAMS_ERROR, "quitOrDelGroup# 群组的群主没有获取到,groupId:" + groupId);
            return;
        }
        // Compared with the owner id just fetched and checked as non-empty above.
        boolean isOwner = loginId.equals(groupContact.getOwnerId());
        if(isOwner){
            doDelGroup(groupId, callback);
        }else{
            doQuitGroup(loginId, groupId, callback);
        }
    }

    /**
     * Adds or removes group tags. The id and a non-empty tag list are required, and the group must
     * be cached. On result 0 the operation type and group id come from the response, while the
     * tags applied are the ones from the request.
     */
    public void reqGroupTagSetting(String groupId,int operType,ArrayList<String> groupTagList,final IMCallBack callback){
        Logger.d(TAG,"reqGroupTagSetting## groupId:%s,operType:%d,groupTagList:%s",groupId,operType,groupTagList);
        if(TextUtils.isEmpty(groupId) || groupTagList == null || groupTagList.size() == 0){
            Logger.d(TAG,"##reqGroupTagSetting## params is null");
            callback.onFailure(ErrorCode.PARAMS_ERROR,"reqGroupTagSetting##请求的参数为空");
            return;
        }

        if(!groupMap.containsKey(groupId)){
            callback.onFailure(ErrorCode.PARAMS_ERROR,"本地已经不存在该群组的信息");
            return;
        }

        final GroupTagPacket.Request request = new GroupTagPacket.Request(groupId,operType,groupTagList);
        IMRequestListener<GroupTagPacket.Response> listener = new IMRequestListener<GroupTagPacket.Response>(request) {
            @Override
            public void onSuccess(GroupTagPacket.Response imResponse) {
                int result = imResponse.getResult();
                if (result == 0) {
                    int operType = imResponse.getOperationType();
                    String groupId = imResponse.getGroupId();
                    // Uses the group id from the response, which shadows the parameter, so a group
                    // that disappeared from the cache in the meantime fails with RESULT_ILLEGAL.
                    GroupContact localGroup = groupMap.get(groupId);
                    if (localGroup == null) {
                        callback.onFailure(ErrorCode.RESULT_ILLEGAL, "本地已经不存在该群组的信息");
                        return;
                    }

                    // Operation types 0 and 2 both add the tags, 1 removes them, and any other
                    // type leaves the list unchanged but still stores it. addAll keeps duplicates;
                    // for example tags [a] plus [a,b] give [a,a,b].
                    ArrayList<String> tagList = localGroup.getGroupTagList();
                    switch (operType) {
                        case 0:
                        case 2: {
                            tagList.addAll(groupTagList);
                            break;
                        }
                        case 1: {
                            tagList.removeAll(groupTagList);
                            break;
                        }
                    }
                    // Sets back the same list that was changed in place, then stores the contact.
                    localGroup.setGroupTagList(tagList);
                    groupMap.put(groupId, localGroup);
                    IMDBApi.getInstance().insertOrUpdateGroup(localGroup);
                    callback.onSuccess();
                }else {
                    callback.onFailure(ErrorCode.RESULT_ILLEGAL,"返回的result值:"+result);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e(TAG,"##reqGroupTagSetting##onFailure,errorCode:%d,msg:%s",i,s);
                callback.onFailure(i, s);
            }
        };
        IMConnApi.getInstance().sendPacket(listener);
    }

    /**
     * Grants or revokes admin rights on the server, then updates the cache in the same way as
     * onSetAdminResponse, reporting through the callback instead of posting an event. The
     * operation type and the id list applied are taken from the response, not from the request.
     */
    public void reqGroupManagerSetting(String groupId,int operType,ArrayList<String> adminUserList,final IMCallBack callback){
        Logger.d(TAG,"reqGroupManagerSetting## groupId:%s,operType:%d,adminUserList:%s",groupId,operType,adminUserList);
        if(TextUtils.isEmpty(groupId) || adminUserList == null || adminUserList.size() == 0){
            Logger.d(TAG,"##reqGroupManagerSetting## params is null");
            callback.onFailure(ErrorCode.PARAMS_ERROR,"reqGroupManagerSetting##请求的参数为空");
            return;
        }
        if(!groupMap.containsKey(groupId)){
            callback.onFailure(ErrorCode.PARAMS_ERROR,"本地已经不存在该群组的信息");
            return;
        }
        final GroupAdminOperatorPacket.Request request = new GroupAdminOperatorPacket.Request(groupId,operType,adminUserList);
        IMRequestListener<GroupAdminOperatorPacket.Response> listener = new IMRequestListener<GroupAdminOperatorPacket.Response>(request) {
            @Override
            public void onSuccess(GroupAdminOperatorPacket.Response imResponse) {
                int result = imResponse.getResult();
                Logger.d(TAG,"##reqGroupManagerSetting##onSuccess,result：%d",result);
                if(result == 0){
                    // Looked up again by the captured parameter id, because the group may have
                    // been removed during the request.
                    GroupContact localGroup = groupMap.get(groupId);
                    if (localGroup == null){
                        Logger.e(TAG,"##reqGroupManagerSetting##onSuccess localGroup is null");
                        callback.onFailure(ErrorCode.PARAMS_ERROR, "本地已经不存在该群组的信息");
                        return;
                    }

                    int operationType = imResponse.getOperationType();
                    ArrayList<String> adminList = imResponse.getAdminList();
                    switch (operationType){
                        case 0:{
                            localGroup.getNormalIdList().removeAll(adminList);
                            localGroup.getAdminIdList().addAll(adminList);
                            break;
                        }
                        case 1:{
                            localGroup.getNormalIdList().addAll(adminList);
                            localGroup.getAdminIdList().removeAll(adminList);
                            break;
                        }
                    }
                    groupMap.put(groupId,localGroup);
                    IMDBApi.getInstance().insertOrUpdateGroup(localGroup);
                    callback.onSuccess();
                }else{
                    callback.onFailure(ErrorCode.RESULT_ILLEGAL, "返回的result值:" + result);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e(TAG,"##reqGroupManagerSetting##onFailure,errorCode:%d,msg:%s",i,s);
                callback.onFailure(i, s);
            }
        };
        IMConnApi.getInstance().sendPacket(listener);
    }

    /**
     * Fetches the group's pending applications and returns the server's list as it came, with
     * nothing cached or stored. The id must be non-empty and the group must be cached.
     */
    public void reqGroupApplyList(String groupId,final IMValueCallback<ArrayList<PEGroupNewMember>> callback) {
        Logger.d(TAG,"reqGroupApplyList## groupId:%s",groupId);
        if(TextUtils.isEmpty(groupId)){
            Logger.d(TAG,"##reqGroupApplyList## groupId is null");
            callback.onFailure(ErrorCode.PARAMS_ERROR,"reqGroupManagerSetting##请求的参数为空");
            return;
        }

        if(!groupMap.containsKey(groupId)){
            callback.onFailure(ErrorCode.PARAMS_ERROR,"本地已经不存在该群组的信息");
            return;
        }

        final GroupApplyMemberListPacket.Request request = new GroupApplyMemberListPacket.Request(groupId);
        IMRequestListener<GroupApplyMemberListPacket.Response> listener = new IMRequestListener<GroupApplyMemberListPacket.Response>(request) {
            @Override
            public void onSuccess(GroupApplyMemberListPacket.Response imResponse) {
                int result = imResponse.getResult();
                if (result == 0) {
                    ArrayList<PEGroupNewMember> applyList = imResponse.getGroupNewMemberList();
                    callback.onSuccess(applyList);
                } else {
                    callback.onFailure(ErrorCode.RESULT_ILLEGAL, "返回的result值:" + result);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e(TAG,"##reqGroupApplyList##onFailure,errorCode:%d,msg:%s",i,s);
                callback.onFailure(i, s);
            }
        };
        IMConnApi.getInstance().sendPacket(listener);
    }

    /**
     * Sends an action on one user's application to the group. On result 0 the cached applier count
     * drops by one, whatever the status returned, and is stored; for example a count of 3 becomes
     * 2.
     */
    public void reqApplyGroup(int actionType,String groupId,String userId,final IMCallBack callBack){
        Logger.d(TAG,"applyGroup");
        if(TextUtils.isEmpty(userId)){
            Logger.d(TAG,"##applyGroup## userIdList is null");
            callBack.onFailure(ErrorCode.PARAMS_ERROR,"请求的参数存在问题，userId为空");
            return;
        }

        if(!groupMap.containsKey(groupId)){
            callBack.onFailure(ErrorCode.PARAMS_ERROR,"本地已经不存在该群组的信息");
            return;
        }

        ArrayList<String> userIdList = new ArrayList<String>(1);
        userIdList.add(userId);
        final GroupApplyMemberPacket.Request request = new GroupApplyMemberPacket.Request(actionType,groupId,userIdList);
        IMRequestListener<GroupApplyMemberPacket.Response> listener = new IMRequestListener<GroupApplyMemberPacket.Response>(request) {
            @Override
            public void onSuccess(GroupApplyMemberPacket.Response imResponse) {
                int result = imResponse.getResult();
                if(result == 0){
                    // The status is read but does not affect how the count is adjusted.
                    imResponse.getStatus();
                    GroupContact localGroup = groupMap.get(groupId);
                    if (localGroup == null) {
                        callBack.onFailure(ErrorCode.RESULT_ILLEGAL, "本地已经不存在该群组的信息");
                        return;
                    }
                    // Takes the cached count, subtracts one, writes it back, then re-puts and
                    // stores the contact.
                    int num = localGroup.getApplierNum();
                    num -= 1;
                    localGroup.setApplierNum(num);
                    groupMap.put(groupId,localGroup);
                    IMDBApi.getInstance().insertOrUpdateGroup(localGroup);
                    callBack.onSuccess();
                }else {
                    callBack.onFailure(ErrorCode.RESULT_ILLEGAL, "返回的result值:" + result);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e(TAG,"##applyGroup##onFailure,errorCode:%d,msg:%s",i,s);
                callBack.onFailure(i, s);
            }
        };
        IMConnApi.getInstance().sendPacket(listener);
    }


    /******************以下方法用于业务层查询群组的相关信息********************/
    public boolean isInGroup(String userId,String groupId){
        // Returns true when the user is the owner or appears in the normal or admin list. Empty
        // ids or a group that is not cached give false.
        boolean result = false;
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(groupId)){
            return result;
        }
        GroupContact group = groupMap.get(groupId);
        if(group == null){
            Logger.e(TAG,"#######isInGroup#群组信息不存在#######,groupId:%s",groupId);
            return result;
        }
        String ownerId = group.getOwnerId();
        ArrayList<String> memList = group.getNormalIdList();
        ArrayList<String> adminList = group.getAdminIdList();
        if(userId.equals(ownerId) || memList.contains(userId) || adminList.contains(userId)){
            result = true;
        }
        return result;
    }

    /**
     * @param group:最新的群组的数据
     */
    public boolean updateLocalGroup(GroupContact group){
        // Replaces a group only if it is already cached; an unknown or empty id returns false, and
        // nothing is stored. The given object replaces the cached one outright and is written to
        // the database with no server request.
        boolean result = false;
        Logger.d(TAG,"updateLocalGroup##直接更新本地群组信息，不是通过网络请求的");
        if(group == null || TextUtils.isEmpty(group.getTargetId())){
            return result;
        }

        String groupId = group.getTargetId();
        GroupContact localGroup = groupMap.get(groupId);
        if(localGroup == null){
            return result;
        }

        groupMap.put(groupId,group);
        IMDBApi.getInstance().insertOrUpdateGroup(group);
        result = true;
        return result;
    }

    /**
     * Returns true only when the user id equals the cached owner id. Empty ids or a group that is
     * not cached give false.
     */
    public boolean isGroupOwner(String userId,String groupId){
        boolean result = false;
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(groupId)){
            return result;
        }
        GroupContact group = groupMap.get(groupId);
        if(group == null){
            Logger.e(TAG,"#######isGroupOwner#群组信息不存在#######,groupId:%s",groupId);
            return result;
        }

        if (userId.equals(group.getOwnerId())){
            result = true;
        }

        return result;
    }

    /**
     * Checks only the admin list, so an owner who is not also listed there is reported as not an
     * admin.
     */
    public boolean isGroupAdmin(String userId,String groupId){
        boolean result = false;
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(groupId)){
            return result;
        }
        GroupContact group = groupMap.get(groupId);
        if(group == null){
            Logger.e(TAG," #######isGroupAdmin#群组信息不存在######,groupId:%s",groupId);
            return result;
        }
        ArrayList<String> adminList = group.getAdminIdList();
        if(adminList.contains(userId)){
            result = true;
        }

        return result;
    }

    /**
     * Resolves the role in the order owner, then admin, then normal member, so the first match
     * wins. For example, a user listed as both admin and normal gets ADMIN. Empty ids, a group
     * that is not cached, or no match all give ERROR.
     */
    public GroupUserType getIdentity(String userId,String groupId){
        GroupUserType result = GroupUserType.ERROR;
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(groupId)){
            return GroupUserType.ERROR;
        }
        GroupContact group = groupMap.get(groupId);
        if(group == null){
            Logger.e(TAG,"#######getIdentity#群组信息不存在#######,groupId:%s",groupId);
            return GroupUserType.ERROR;
        }
        ArrayList<String> adminList = group.getAdminIdList();
        ArrayList<String> memList = group.getNormalIdList();
        String ownerId = group.getOwnerId();
        if(userId.equals(ownerId)){
            result =  GroupUserType.OWNER;
        }else if(adminList.contains(userId)){
            result =  GroupUserType.ADMIN;
        }else if(memList.contains(userId)){
            result =  GroupUserType.NORMAL_MEMBER;
        }else {
            result = GroupUserType.ERROR;
        }
        return result;
    }



}
