/*
 * Serializable description of one SMS verification, passed to the verification screen as an intent
 * extra. It holds an id that tags its bus events, a title resource, the phone number shown and a
 * list of title/value rows.
 */
package com.brivazo.mgjpfbasesdk.smsverify;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 短信验证数据
 */
public class SmsVerifyInfo implements Serializable {

    public final long verificationId;
    public final int titleResId;
    public final String phoneNumber;
    private final ArrayList<InfoRow> infoRows;

    public SmsVerifyInfo(long verificationId, @StringRes int titleResId, String phoneNumber) {
        infoRows = new ArrayList<>();
        this.verificationId = verificationId;
        this.titleResId = titleResId;
        this.phoneNumber = phoneNumber;
    }

    /**
     * 添加验证界面中的提示信息
     * @param key   提示信息Key值
     * @param value 提示信息内容
     */
    public void addInfoItem(String key, String value) {
        // Rows with a null or empty key or value are silently dropped.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            InfoRow infoRow = new InfoRow(key, value);
            infoRows.add(infoRow);
        }
    }

    public List<InfoRow> getInfoRows() {
        // Returns a new list so callers cannot add or remove rows, though the InfoRow objects
        // themselves are shared and mutable.
        List<InfoRow> list = new ArrayList<>(infoRows.size());
        list.addAll(infoRows);
        return list;
    }

    public static class InfoRow implements Serializable {
        public String title;
        public String value;

        public InfoRow(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }
}
