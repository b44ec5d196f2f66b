// Stand-in for the QQ Wallet pay SDK's factory (com.tencent.mobileqq.openpay, served by no
// registry). The handle answers as a phone without QQ: not installed, no pay support, nothing is
// sent and nothing is paid, so QQPay takes its "no QQ" branch.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public final class OpenApiFactory {
    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new NotInstalledApi();
    }

    private static final class NotInstalledApi implements IOpenApi {
        @Override
        public boolean isMobileQQInstalled() {
            return false;
        }

        @Override
        public boolean isMobileQQSupportApi(String api) {
            return false;
        }

        @Override
        public boolean execApi(BaseApi api) {
            return false;
        }

        /** No QQ ever started the caller, so an intent never carries a pay answer. */
        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            return false;
        }
    }
}
