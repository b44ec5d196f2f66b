/*
 * Callback for a finished bind-card flow, given a card name or failure message.
 */
package com.brivazo.mgjpfbasesdk.bindcard;

import java.io.Serializable;

/**
 * 绑卡流程结束后的回调
 */
public interface OnBindCardFinishedListener extends Serializable {
    void onSuccess(String bankCardName);

    void onFailed(String msg);
}
