/*
 * Carries an identity-check block with a title, question text, input hint, button label, key and
 * interval. Each string getter stores an empty string in place of a null or empty value, so
 * callers can set view text without null checks. The outer getter returns the block as it is, and
 * it may be null.
 */
package com.brivazo.uni.login.findpassword.datas;

import android.text.TextUtils;

public class IdentityProblemResult {

	private IdentityCheck identityCheck;

	public IdentityCheck getIdentityCheck() {
		return identityCheck;
	}

	public class IdentityCheck {

		private String checkHint;
		private String checkKey;
		private String checkButton;
		private int checkInterval;
		private String checkTitle;
		private String checkText;

		public String getCheckHint() {
			if (TextUtils.isEmpty(checkHint)) {
				checkHint = "";
			}
			return checkHint;
		}

		public String getCheckKey() {
			if (TextUtils.isEmpty(checkKey)) {
				checkKey = "";
			}
			return checkKey;
		}

		public String getCheckButton() {
			if (TextUtils.isEmpty(checkButton)) {
				checkButton = "";
			}
			return checkButton;
		}

		public int getCheckInterval() {
			return checkInterval;
		}

		public String getCheckTitle() {
			if (TextUtils.isEmpty(checkTitle)) {
				checkTitle = "";
			}
			return checkTitle;
		}

		public String getCheckText() {
			if (TextUtils.isEmpty(checkText)) {
				checkText = "";
			}
			return checkText;
		}

	}

}
