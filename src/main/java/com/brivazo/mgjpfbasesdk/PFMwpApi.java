package com.brivazo.mgjpfbasesdk;

import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.api.MethodEnum;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Calls an MWP gateway API and hands its answer to a {@link ResponseHandler}, whose type argument
 * is the class the data is read into.
 */
public class PFMwpApi {

    public static <T> void requestDataByMwp(String api, String version, Map<String, String> params,
                                            final ResponseHandler<T> handler) {
        EasyRemote.getRemote()
                .method(MethodEnum.POST)
                .apiAndVersionIs(api, version)
                .parameterIs(params)
                .returnClassIs(handler.getDataType())
                .asyncCall(new CallbackList.IRemoteCompletedCallback<T>() {
                    @Override
                    public void onCompleted(IRemoteContext context, IRemoteResponse<T> response) {
                        handler.onResponse(response);
                    }
                });
    }

    /**
     * Receives one gateway answer: whether it succeeded, its message and its data.
     */
    public static abstract class ResponseHandler<T> {
        private String mRet;
        private int mStateCode;

        protected abstract void handleResponse(boolean isOk, String msg, T data);

        void onResponse(IRemoteResponse<T> response) {
            mRet = response.getRet();
            mStateCode = response.getStateCode();
            handleResponse(response.isApiSuccess(), response.getMsg(), response.getData());
        }

        /**
         * The gateway's return code of the answer, such as "FAIL_BIZ_672001".
         */
        public String getRet() {
            return mRet == null ? "" : mRet;
        }

        public int getStateCode() {
            return mStateCode;
        }

        Type getDataType() {
            Type superType = getClass().getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            return Object.class;
        }
    }
}
