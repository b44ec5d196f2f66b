/*
 * Holds the data for merging conflicting accounts: a message, a list of Conflict entries, a Me
 * entry for the current account, an info token and an AccountInfo. Unlike the lazily creating
 * getters elsewhere in this package, every value here is supplied through setters, and the
 * top-level getters return the stored values unchanged, so each returns null until its setter is
 * called. The nested types instead read their strings through StringUtil.getNonNullString. All
 * four classes are Serializable, and the three nested ones are static, so they can be built
 * without a MergeInfo.
 */
package com.brivazo.uni.user.data.login;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MergeInfo implements Serializable{

	private String message;
	private List<Conflict> conflictList;
	private Me me;
	private String infoToken;
	private AccountInfo accountInfo;

	/***
	 * 来自接口的账号信息
	 */
	public static class AccountInfo implements Serializable{

		private String title;
		/**
		 * Spelled with a capital M; setMessage and getMessage are the only members that touch it.
		 */
		private String Message;
		private String uname;
		private String avatar;
		private String mobile;
		private String uniNickName;

		public AccountInfo() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {
				}
			}
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setMessage(String Message) {
			this.Message = Message;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setUniNickName(String uniNickName) {
			this.uniNickName = uniNickName;
		}

		public String getTitle() {
			return StringUtil.getNonNullString(title);
		}

		public String getMessage() {
			return StringUtil.getNonNullString(Message);
		}

		public String getUname() {
			return StringUtil.getNonNullString(uname);
		}

		public String getAvatar() {
			return StringUtil.getNonNullString(avatar);
		}

		public String getMobile() {
			return StringUtil.getNonNullString(mobile);
		}

		public String getUniNickName() {
			return StringUtil.getNonNullString(uniNickName);
		}

		@Override
		public String toString() {
			// Delegates to Object.toString, giving the class name and hash code rather than any
			// field values.
			return super.toString();
		}
	}

	public MergeInfo() {
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {
			}
		}
		// Assigns null to fields that Java already starts as null, so a new MergeInfo has no
		// message, conflicts, Me, token or AccountInfo.
		message = null;
		conflictList = null;
		me = null;
		infoToken = null;
		accountInfo = null;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * May return null, or the very ArrayList passed to setConflictList, so changes made through
	 * either reference are visible to the other.
	 */
	public List<Conflict> getConflictList() {
		return conflictList;
	}

	public Me getMe() {
		return me;
	}

	public String getInfoToken() {
		return infoToken;
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Accepts only an ArrayList but stores it as a List without copying; passing null clears the
	 * field.
	 */
	public void setConflictList(ArrayList<Conflict> list) {
		this.conflictList = list;
	}

	public void setMe(Me mMe) {
		this.me = mMe;
	}

	public void setInfoToken(String infoToken) {
		this.infoToken = infoToken;
	}

	public void setAccountInfo(AccountInfo mAccountInfo) {
		this.accountInfo = mAccountInfo;
	}

	@Override
	public String toString() {
		return super.toString();
	}

    /**
     * One conflicting account, with the contact fields mobile, qq and sina, plus a type, name,
     * avatar, description and mergeToken. Each setter stores its argument as given, and each
     * getter passes the field through StringUtil.getNonNullString, so a null set here is read back
     * through that call.
     */
    public static class Conflict implements Serializable {

		private String mobile;
		private String qq;
		private String sina;
		private String type;
		private String uname;
		private String avatar;
		private String desc;
		private String mergeToken;

		public Conflict() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {
				}
			}
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setQq(String qq) {
			this.qq = qq;
		}

		public void setSina(String sina) {
			this.sina = sina;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getType() {
			return StringUtil.getNonNullString(type);
		}

		public String getMobile() {
			return StringUtil.getNonNullString(mobile);
		}

		public String getQq() {
			return StringUtil.getNonNullString(qq);
		}

		public String getSina() {
			return StringUtil.getNonNullString(sina);
		}

		public String getUname() {
			return StringUtil.getNonNullString(uname);
		}

		public String getAvatar() {
			return StringUtil.getNonNullString(avatar);
		}

		public String getDesc() {
			return StringUtil.getNonNullString(desc);
		}

		public String getMergeToken() {
			return StringUtil.getNonNullString(mergeToken);
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setType(String type) {
			this.type = type;
		}


		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setMergeToken(String mergeToken) {
			this.mergeToken = mergeToken;
		}

		@Override
		public String toString() {
			return super.toString();
		}

	}

	/**
	 * The current account's side of the conflict: its own name, avatar and mobile, plus
	 * conflictMobile, unbindToken and desc. It follows the same pattern as Conflict, pairing raw
	 * setters with getters routed through StringUtil.getNonNullString.
	 */
	public static class Me implements Serializable {

		private String conflictMobile;
		private String unbindToken;
		private String desc;
		private String avatar;
		private String uname;
		private String mobile;

		public Me() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {
				}
			}
		}

		public String getAvatar() {
			return StringUtil.getNonNullString(avatar);
		}

		public String getUname() {
			return StringUtil.getNonNullString(uname);
		}

		public String getMobile() {
			return StringUtil.getNonNullString(mobile);
		}

		public String getConflictMobile() {
			return StringUtil.getNonNullString(conflictMobile);
		}

		public String getUnbindToken() {
			return StringUtil.getNonNullString(unbindToken);
		}

		public String getDesc() {
			return StringUtil.getNonNullString(desc);
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setConflictMobile(String conflictMobile) {
			this.conflictMobile = conflictMobile;
		}

		public void setUnbindToken(String unbindToken) {
			this.unbindToken = unbindToken;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		@Override
		public String toString() {
			return super.toString();
		}
	}
}
