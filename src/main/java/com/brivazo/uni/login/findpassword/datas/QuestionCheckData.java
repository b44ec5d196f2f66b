/*
 * Serializable holder for the check fields title, text, hint, key, button label and interval. Its
 * string getters test only for null: a null field is replaced by a stored empty string, while an
 * empty string is returned as it is.
 */
package com.brivazo.uni.login.findpassword.datas;

import java.io.Serializable;

public class QuestionCheckData implements Serializable {

	private String checkHint;
	private String checkKey;
	private String checkButton;
	private int checkInterval;
	private String checkTitle;
	private String checkText;

	public String getCheckHint() {
		if (checkHint == null) {
			checkHint = "";
		}
		return checkHint;
	}

	public String getCheckKey() {
		if (checkKey == null) {
			checkKey = "";
		}
		return checkKey;
	}

	public String getCheckButton() {
		if (checkButton == null) {
			checkButton = "";
		}
		return checkButton;
	}

	public int getCheckInterval() {
		return checkInterval;
	}

	public String getCheckTitle() {
		if (checkTitle == null) {
			checkTitle = "";
		}
		return checkTitle;
	}

	public String getCheckText() {
		if (checkText == null) {
			checkText = "";
		}
		return checkText;
	}
}
