/*
 * Stores users, groups and chat messages for the current account in one SQLite database, through a
 * single shared helper. getInstance builds the helper on first use and opens one connection that
 * every query and update reuses; closeDB drops both so the next getInstance opens the database
 * again. onCreate makes the two contact tables, the messages table and a view joining each contact
 * to its latest message. Reads turn rows into entities through DBUtil, and every write runs in its
 * own transaction. Errors are printed and swallowed, so callers see an empty list, null, 0 or
 * false instead of an exception.
 */
package com.brivazo.im.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.brivazo.im.app.APPEntrance;
import com.brivazo.im.entity.BaseMessage;
import com.brivazo.im.entity.CommonUser;
import com.brivazo.im.entity.GroupUser;
import com.brivazo.im.log.Logger;
import com.brivazo.im.utils.CommonUtil;
import com.brivazo.im.utils.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "DatabaseHelper";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which drops and rebuilds every table, so
	 * all stored contacts and messages are lost.
	 */
	private static final int DB_VERSION = 1002;
	public static DatabaseHelper databaseHelper = null;
	/**
	 * Read once, when the helper is built, so a different database only takes effect after closeDB
	 * clears the singleton.
	 */
	private static String DB_NAME = null;
	/**
	 * The one connection every method below uses; it is null after closeDB until getInstance
	 * builds a new helper.
	 */
	private static SQLiteDatabase sqliteDatabase = null;

	private DatabaseHelper() throws SQLiteException {
		super(APPEntrance.getInstance().getContext(), DB_NAME, null, DB_VERSION);
		try {
			// If the database cannot be opened for writing, the read-only connection is kept, and
			// the write methods below then fail inside their own catch blocks.
			sqliteDatabase = getWritableDatabase();
		} catch (Exception e) {
			sqliteDatabase = getReadableDatabase();
		}
	}

	/**
	 * Synchronized so two threads calling at once cannot build two helpers on two connections.
	 */
	public static synchronized DatabaseHelper getInstance() {
		if (databaseHelper == null) {
			// The name must be set before the constructor runs, since the constructor passes it to
			// SQLiteOpenHelper.
			DB_NAME = CommonUtil.getCurrentDBName();
			databaseHelper = new DatabaseHelper();
		}

		return databaseHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Users take contact_type 0 by default, and insertUser never sets the column, so every
			// user row stays 0.
			db.execSQL("CREATE TABLE IF NOT EXISTS usertable ("
					+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
					+ "target_id VARCHAR(64) NOT NULL, "
					+ "name VARCHAR(128) NOT NULL, "
					+ "update_time INTEGER NOT NULL DEFAULT 0, "
					+ "avatar VARCHAR(256) NOT NULL DEFAULT 'http://cdn.example/p1/150807/upload_ie2wgmjtga4tazlegizdambqhayde_70x70.png', "
					+ "type INTEGER NOT NULL DEFAULT 0,"
					+ "session_id VARCHAR(260) NOT NULL,"
					+ "contact_type INTEGER DEFAULT 0,"
					+ "forbidden_type INTEGER DEFAULT 0"
					+ ");");

			// Groups default contact_type to 1, and insertGroup never sets it, so the view's
			// contact_type filter splits users (0) from groups (1).
			db.execSQL("CREATE TABLE IF NOT EXISTS grouptable ("
					+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
					+ "target_id VARCHAR(64) NOT NULL, "
					+ "name VARCHAR(128) NOT NULL, "
					+ "update_time INTEGER NOT NULL DEFAULT 0, "
					+ "avatar VARCHAR(256) NOT NULL DEFAULT 'http://cdn.example/p1/150807/upload_ie2wgmjtga4tazlegizdambqhayde_70x70.png', "
					+ "type INTEGER NOT NULL DEFAULT 0,"
					+ "session_id VARCHAR(260) NOT NULL,"
					+ "owner_id VARCHAR(260),"
					+ "admin  VARCHAR(1024),"
					+ "member  VARCHAR(1024),"
					+ "detail  VARCHAR(2048),"
					+ "maxmember INTEGER,"
					+ "contact_type INTEGER DEFAULT 1,"
					+ "forbidden_type INTEGER DEFAULT 0"
					+ ");");

			db.execSQL("CREATE TABLE IF NOT EXISTS messages ("
					+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
					+ "message_id INTEGER NOT NULL DEFAULT 0, "
					+ "from_user_id VARCHAR(64) NOT NULL, "
					+ "to_user_id VARCHAR(64) NOT NULL,"
					+ "create_time INTEGER NOT NULL DEFAULT 0, "
					+ "type INTEGER NOT NULL DEFAULT 1, "
					+ "display_type INTEGER NOT NULL DEFAULT 1, "
					+ "status  INTEGER NOT NULL DEFAULT 0, "
					+ "content VARCHAR(2048) NOT NULL, "
					+ "detail_info VARCHAR(1024), "
					+ "session_id VARCHAR(260) NOT NULL" + ");");

			// Both arms of the UNION ALL select the same nine columns in the same order, which it
			// needs; a column added to one table must be added to both lists. In the joined part,
			// SQLite fills the plain columns of each session_id group from the row that holds
			// MAX(create_time), so each contact gets its newest message or NULLs if it has none.
			db.execSQL("CREATE VIEW contacts_view AS SELECT * FROM ("
					+ "SELECT * FROM ("
					+ " SELECT DISTINCT id,target_id,name,update_time,avatar,type,session_id,contact_type,forbidden_type FROM usertable"
					+ " ) UNION ALL SELECT * FROM ("
					+ " SELECT id,target_id,name,update_time,avatar,type,session_id,contact_type,forbidden_type FROM grouptable"
					+ " ) "
					+ " ) AS contact_table LEFT JOIN  ("
					+ " SELECT MAX(messages.create_time) AS create_time,messages.display_type,messages.content,messages.detail_info,messages.from_user_id,messages.to_user_id,messages.message_id,messages.session_id  message_session FROM  messages GROUP BY messages.session_id ORDER BY create_time DESC"
					+ ") AS messages_table  "
					+ "ON  contact_table.session_id = messages_table.message_session");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// The view is dropped before its tables, and onCreate then rebuilds all of them empty,
			// whatever oldVersion was.
			db.execSQL("DROP VIEW IF EXISTS contacts_view");
			db.execSQL("DROP TABLE IF EXISTS usertable");
			db.execSQL("DROP TABLE IF EXISTS grouptable");
			db.execSQL("DROP TABLE IF EXISTS messages");
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeDB() {
		try {
			// The singleton is cleared first, so the next getInstance builds a new helper and
			// reads the database name again.
			databaseHelper = null;
			sqliteDatabase.close();
			sqliteDatabase = null;
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<CommonUser> getContactUserListFromView() {
		List<CommonUser> contactList = new ArrayList<CommonUser>();
		Cursor cursor = null;
		try {

			// Only users (contact_type 0), sorted by update_time, then latest message time, then
			// row id, all newest first.
			cursor = sqliteDatabase
					.rawQuery(
							"SELECT * FROM contacts_view where contact_type =0 ORDER BY update_time desc,create_time desc,id desc ",
							new String[] {});
			while (cursor.moveToNext()) {
				CommonUser contact = DBUtil.getUserByViewCursor(cursor);
				contactList.add(contact);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return contactList;
	}

	public List<CommonUser> getContactUserList() {
		List<CommonUser> contactList = new ArrayList<CommonUser>();
		Cursor cursor = null;
		try {

			// Reads the raw table, so rows carry no last-message columns and keep storage order.
			cursor = sqliteDatabase.rawQuery(
					"SELECT * FROM usertable", new String[] {});
			while (cursor.moveToNext()) {
				CommonUser contact = DBUtil.getUserByUserCursor(cursor);
				contactList.add(contact);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return contactList;
	}

	public List<GroupUser> getContactGroupList(
			Map<String, BaseMessage> lastMessageMap) {
		List<GroupUser> contactList = new ArrayList<GroupUser>();
		Cursor cursor = null;
		try {

			// Same ordering as the user list, but for groups (contact_type 1); the map is passed
			// through to DBUtil for each row.
			cursor = sqliteDatabase
					.rawQuery(
							"SELECT * FROM contacts_view where contact_type =1 ORDER BY update_time desc,create_time desc,id desc ",
							null);
			while (cursor.moveToNext()) {
				GroupUser contact = DBUtil.getGroupByCursor(cursor, lastMessageMap);
				contactList.add(contact);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return contactList;
	}

	public List<GroupUser> getContactGroupList() {
		List<GroupUser> contactList = new ArrayList<GroupUser>();
		Cursor cursor = null;
		try {
			// Reads grouptable directly, with no join and no ordering.
			cursor = sqliteDatabase.rawQuery(
					"SELECT * FROM grouptable", null);
			while (cursor.moveToNext()) {
				GroupUser contact = DBUtil.getGroupByCursor(cursor);
				contactList.add(contact);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return contactList;
	}

	public void addMessage(BaseMessage messageEntity) {
		if (messageEntity == null) {
			return;
		}
		try {
			sqliteDatabase.beginTransaction();
			// Called before the insert so the detail_info bound below comes from the entity after
			// DBUtil has handled it.
			DBUtil.getDetailInfoFromMessage(messageEntity);
			// getMsgLoadState goes into the status column, which updateMessageState and
			// updateMessageInfo change later by message_id.
			sqliteDatabase
					.execSQL(
							"INSERT INTO messages(`message_id`,`from_user_id`,`to_user_id`,`create_time`,`type`,`display_type`,`status`,`content`,`detail_info`,`session_id`) VALUES(?,?,?,?,?,?,?,?,?,?)",
							new Object[] { messageEntity.getMsgId(),
									messageEntity.getMsgFromId(),
									messageEntity.getMsgTargetId(),
									messageEntity.getCreatedTime(),
									messageEntity.getMsgType(),
									messageEntity.getDisplayType(),
									messageEntity.getMsgLoadState(),
									messageEntity.getMsgContent(),
									messageEntity.getMsgDetailInfo(),
									messageEntity.getSession() });
			sqliteDatabase.setTransactionSuccessful();
			Logger.d(TAG, "!!&&===addMessage single  session="+messageEntity.getSession()+" content="+messageEntity.getMsgContent());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// If the insert threw, setTransactionSuccessful was never reached, so ending the
			// transaction rolls the insert back.
			sqliteDatabase.endTransaction();
		}

	}

	public void addMessage(ArrayList<BaseMessage> messageList) {
		if (messageList == null) {
			return;
		}

		try {
			// One transaction covers the whole list: if, say, the third of five inserts throws,
			// the first two are rolled back too and nothing is stored.
			sqliteDatabase.beginTransaction();
			for (BaseMessage message : messageList) {
				Logger.d(TAG, "!!&&===addMessage  session="+message.getSession()+" content="+message.getMsgContent()+" create time="+message.getCreatedTime());
				DBUtil.getDetailInfoFromMessage(message);
				sqliteDatabase
						.execSQL(
								"INSERT INTO messages(`message_id`,`from_user_id`,`to_user_id`,`create_time`,`type`,`display_type`,`status`,`content`,`detail_info`,`session_id`) VALUES(?,?,?,?,?,?,?,?,?,?)",
								new Object[] { message.getMsgId(),
										message.getMsgFromId(),
										message.getMsgTargetId(),
										message.getCreatedTime(),
										message.getMsgType(),
										message.getDisplayType(),
										message.getMsgLoadState(),
										message.getMsgContent(),
										message.getMsgDetailInfo(),
										message.getSession() });
			}

			sqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqliteDatabase.endTransaction();
		}
	}

	public void updateMessageInfo(BaseMessage messageEntity) {
		if(messageEntity == null){
			return;
		}
		try {
			sqliteDatabase.beginTransaction();
			// Matches on message_id, not the row id, so every row sharing that message_id gets the
			// new detail and status.
			sqliteDatabase
					.execSQL(
							"UPDATE messages SET `detail_info` = ?,`status` = ?  WHERE `message_id` = ?",
							new String[] { messageEntity.getMsgDetailInfo(),
									String.valueOf(messageEntity
											.getMsgLoadState()),
									String.valueOf(messageEntity.getMsgId()) });
			sqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqliteDatabase.endTransaction();
		}
	}

	public void updateMessageState(int messageId, int status) {
		try {
			sqliteDatabase.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("status", status);
			// Same rule as updateMessageInfo: rows are found by message_id, and a message_id with
			// no row changes nothing and throws nothing.
			sqliteDatabase.update("messages", values, "message_id = ? ",
					new String[] { String.valueOf(messageId) });
			sqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqliteDatabase.endTransaction();
		}
	}

	public void updateUserForbidden(String userId, int status) {
		if(TextUtils.isEmpty(userId)){
			return;
		}
		try {
			sqliteDatabase.beginTransaction();
			// Changes every usertable row with this target_id; insertUser keeps one row per
			// non-empty id.
			sqliteDatabase
			.execSQL(
					"UPDATE usertable SET `forbidden_type` = ?  WHERE `target_id` = ?",
					new String[] {
							String.valueOf(status),
							userId });
			sqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqliteDatabase.endTransaction();
		}
	}

	public void updateUserUpdateTime(String userId, int updateTime) {
		if(TextUtils.isEmpty(userId)){
			return;
		}
		try {
			sqliteDatabase.beginTransaction();
			// update_time is the first sort key in getContactUserListFromView, so raising it moves
			// this user toward the top of that list.
			sqliteDatabase
			.execSQL(
					"UPDATE usertable SET `update_time` = ?  WHERE `target_id` = ?",
					new String[] {
							String.valueOf(updateTime),
							userId });
			sqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqliteDatabase.endTransaction();
		}
	}

	public void updateGroupForbidden(int groupId, int status) {
		try {
			sqliteDatabase.beginTransaction();
			// target_id is stored as text, so the group id is turned into a string the same way
			// insertGroup stores it.
			sqliteDatabase
			.execSQL(
					"UPDATE grouptable SET `forbidden_type` = ?  WHERE `target_id` = ?",
					new String[] {
							String.valueOf(status),
							String.valueOf(groupId) });
			sqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqliteDatabase.endTransaction();
		}
	}

	public List<BaseMessage> getChatList(String session, int startIndex,
			int endIndex) {
		if (TextUtils.isEmpty(session)) {
			return null;
		}

		List<BaseMessage> messageList = new ArrayList<BaseMessage>();
		Cursor cursor = null;
		try {
			// SQLite reads LIMIT a,b as offset a and row count b, so endIndex is a count:
			// startIndex 20 and endIndex 20 return the 21st to 40th newest messages. An endIndex
			// of 0 or less loads the whole session.
			if (endIndex > 0) {
				cursor = sqliteDatabase
						.rawQuery(
								"SELECT * FROM messages WHERE `session_id` = ?  ORDER BY create_time desc,id desc limit ?,?",
								new String[] { session,
								String.valueOf(startIndex),
								String.valueOf(endIndex) });
			} else {
				cursor = sqliteDatabase
						.rawQuery(
								"SELECT * FROM messages WHERE `session_id` = ?  ORDER BY create_time desc,id desc",
								new String[] { session });
			}

			// rows arrive newest first; prepend so the list ends up oldest first
			while (cursor != null && cursor.moveToNext()) {
				BaseMessage message = DBUtil.getMessageByCursor(cursor);
				// Both branches give the same result on an empty list: adding at index 0 or at the
				// end puts the first, newest row alone.
				if (messageList.size() == 0) {
					messageList.add(message);
				} else {
					messageList.add(0, message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// An empty list means no rows or a failed query; only an empty session gives null.
		return messageList;
	}

	public BaseMessage getLastMessage(String session) {
		if (TextUtils.isEmpty(session)) {
			return null;
		}

		BaseMessage messageEntity = null;
		Cursor cursor = null;
		try {

			// Sorted newest first, then by id for equal times, so the single row kept is the
			// latest message, or the latest inserted when times tie.
			cursor = sqliteDatabase
					.rawQuery(
							"SELECT * FROM messages WHERE `session_id` = ?  ORDER BY create_time desc,id desc limit 0,1",
							new String[] { session });
			if (cursor.moveToNext()) {
				messageEntity = DBUtil.getMessageByCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Null when the session has no messages or the query failed.
		return (messageEntity);
	}

	public int getMessageCount() {
		int messageCount = 0;
		Cursor cursor = null;
		try {
			cursor = sqliteDatabase.rawQuery("SELECT COUNT(*) AS total FROM messages",
					null);
			if (cursor.moveToNext()) {
				// Stays 0 when the query fails, which looks the same as an empty table.
				messageCount = cursor.getInt(cursor.getColumnIndex("total"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return messageCount;
	}
	
	public void clearMessage(String session) {
		if(TextUtils.isEmpty(session)){
			return;
		}
		try {
			sqliteDatabase.beginTransaction();
			// Removes the session's messages but not the contact row, so the contact stays listed
			// with no last message in the view.
			sqliteDatabase.execSQL(
					"DELETE FROM messages WHERE `session_id` = ?",
					new String[] { session });
			sqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqliteDatabase.endTransaction();
		}
	}

	/**
	 * Each insertUser opens and commits its own transaction and catches its own errors, so one bad
	 * contact does not stop the ones after it, and those already written stay.
	 */
	public void resetUserList(List<CommonUser> contactList) {
		if(contactList == null){
			return;
		}
		try {
			for (CommonUser contact : contactList) {
				insertUser(contact);
			}
		} catch (SQLiteException sqle) {
			sqle.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same per-item rule as resetUserList, each group replacing any stored row with its id.
	 */
	public void resetGroupList(List<GroupUser> contactList) {
		if(contactList == null){
			return;
		}
		try {
			for (GroupUser contact : contactList) {
				insertGroup(contact);
			}
		} catch (SQLiteException sqle) {
			sqle.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void insertUser(CommonUser contact) {
		if(contact == null){
			return;
		}
		try {
			sqliteDatabase.beginTransaction();
			// The delete and insert share one transaction, so a user is replaced, not doubled;
			// with an empty id nothing is deleted and the new row is added alongside any old ones.
			if (!TextUtils.isEmpty(contact.getUserId())) {
				sqliteDatabase.delete("usertable", "target_id = ? ",
						new String[] { contact.getUserId() });
			}

			// contact_type is left to its default of 0, which marks the row as a user in
			// contacts_view.
			sqliteDatabase
					.execSQL(
							"INSERT INTO usertable(`target_id`,`name`,`update_time`,`avatar`,`type`,`session_id`,`forbidden_type`) VALUES(?,?,?,?,?,?,?);",
							new Object[] { contact.getUserId(),
									contact.getName(),
									contact.getUpdateTime(),
									contact.getAvatar(), contact.getType(),
									contact.getSession(), contact.getForbiddenType() });
			sqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqliteDatabase.endTransaction();
		}
	}

	public void insertGroup(GroupUser contact) {
		if(contact == null){
			return;
		}
		try {
			sqliteDatabase.beginTransaction();

			// Runs for every group, since the id is always turned into a string, so each group id
			// keeps at most one row.
			sqliteDatabase.delete("grouptable", "target_id = ? ",
					new String[] { String.valueOf(contact.getGroupId()) });

			// contact_type is left out and defaults to 1, which marks the row as a group in
			// contacts_view.
			sqliteDatabase
					.execSQL(
							"INSERT INTO grouptable(`target_id`,`name`,`update_time`,`avatar`,`type`,`session_id`,'owner_id','admin','member','detail','maxmember',`forbidden_type`) VALUES(?,?,?,?,?,?,?,?,?,?,?,?);",
							new Object[] { String.valueOf(contact.getGroupId()),
									contact.getName(),
									contact.getUpdateTime(),
									contact.getAvatar(), contact.getType(),
									contact.getSession(),
									contact.getOwnerId(),
									contact.getAdminString(),
									contact.getMemberString(),
									contact.getDetail(),
									contact.getMaxMember(), contact.getForbiddenType() });
			sqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqliteDatabase.endTransaction();
		}
	}

	public boolean deleteContact(String session) {
		if(TextUtils.isEmpty(session)){
			return false;
		}

		try {
			sqliteDatabase.beginTransaction();
			// Matches on session_id and only in usertable, so groups and the session's messages
			// are left alone.
			sqliteDatabase.delete("usertable", "session_id = ? ",
					new String[] { session });
			sqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// The finally block still runs after this return, so the transaction ends and the
			// delete is rolled back.
			return false;
		} finally {
			sqliteDatabase.endTransaction();
		}

		// True even if no row had this session, since the number of deleted rows is not checked.
		return true;
	}
}
