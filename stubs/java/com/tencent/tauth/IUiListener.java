// Stand-in for the QQ open SDK's answer callback (com.tencent.tauth, served by no registry).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
