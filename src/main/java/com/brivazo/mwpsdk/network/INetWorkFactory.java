package com.brivazo.mwpsdk.network;

import com.brivazo.mwpsdk.domain.MWPResponse;

/**
 * Gives the network that sends the gateway requests.
 */
public interface INetWorkFactory {

    INetWork getNetWork();

    interface INetWork {
        /**
         * Sends the request; the answer is filled into response and handed to the callback.
         * Returns the tag that cancels it.
         */
        Object asyncCall(NetRequest request, MWPResponse response, INetWorkCallback netWorkCallback);

        boolean cancel(Object tag);
    }

    interface INetWorkCallback {
        void onResponse(MWPResponse response);

        void onFailure(MWPResponse response);
    }
}
