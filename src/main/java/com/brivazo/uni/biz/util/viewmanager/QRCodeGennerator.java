/*
 * Passes a URL and callback straight to QRCodeImageRequest.get to obtain a QR-code bitmap.
 */
package com.brivazo.uni.biz.util.viewmanager;

import com.brivazo.mgshare.QRCodeImageRequest;

public class QRCodeGennerator {
    public static void getQRBitmap(String subjectUrl, QRCodeImageRequest.QRcodeCallback callback) {
        QRCodeImageRequest.get(subjectUrl, callback);
    }
}
