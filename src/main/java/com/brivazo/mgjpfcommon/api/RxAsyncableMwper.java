/*
 * Wraps another RxMwper to support replies that ask the client to poll. Each request is resent as
 * a copy typed String, so the raw JSON comes back. If that JSON has no "pf_async" object, it is
 * emitted or parsed directly. Otherwise the embedded API name, version, params and delays drive a
 * loop that repeats the async query on a timer until a reply reports done or the timeout passes.
 * The "asyncData" field of the final reply becomes the result.
 */
package com.brivazo.mgjpfcommon.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.brivazo.mgjpfcommon.asyncapi.AsyncInfo;
import com.brivazo.mgjpfcommon.data.NewAsyncResult;
import com.brivazo.mgjpfcommon.data.PFAsync;
import com.brivazo.mgjpfcommon.utils.GsonUtils;
import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.brivazo.mgjpfcommon.utils.NumberParser;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;

public class RxAsyncableMwper implements RxMwper {

    /**
     * Code given to PFRequestFailedException when polling exceeds its timeout.
     */
    public static final int STATUS_CODE_TIMEOUT = 1314;

    private final RxMwper rxMwper;
    private final Gson mPFAsyncGson;

    public RxAsyncableMwper(RxMwper rxMwper) {
        this.rxMwper = rxMwper;
        // This Gson maps a whole reply to PFAsync only through PFAsyncDeserializer, giving null
        // when there is no pf_async field.
        mPFAsyncGson = new GsonBuilder()
                .registerTypeAdapter(PFAsync.class, new PFAsyncDeserializer())
                .create();
    }

    @Override
    public <T> Observable<T> request(final PFRequest<T> request) {
        // Works on a copy so the caller's request keeps its own target class, which is read again
        // below.
        PFRequest<T> copied = request.copy();
        copied.setClass(String.class);
        PFRequest<String> newRequest = (PFRequest<String>) copied;
        return rxMwper.request(newRequest)
                .flatMap(new Func1<String, Observable<T>>() {
                    @Override
                    public Observable<T> call(final String json) {
                        PFAsync pfAsync = mPFAsyncGson.fromJson(json, PFAsync.class);
                        // Without pf_async, a String target gets the raw JSON, and other classes
                        // are parsed from the whole reply rather than a result field.
                        return pfAsync == null ? request.getClazz() == String.class ? (Observable<T>) Observable.just(json) : Observable.just(GsonUtils.fromJson(json, request.getClazz())) :
                                asyncRequest(pfAsync)
                                        .map(new Func1<String, T>() {
                                            @Override
                                            public T call(String resultJson) {
                                                try {
                                                    JSONObject json = new JSONObject(resultJson);
                                                    return request.getClazz() == String.class ?
                                                            (T) json.getString("asyncData") :
                                                            GsonUtils.fromJson(json.optJSONObject("asyncData"), request.getClazz());
                                                } catch (Exception e) {
                                                    // Exceptions.propagate throws, so a parse failure
                                                    // reaches the subscriber as onError after being
                                                    // logged.
                                                    LogUtils.logStackTrace(e);
                                                    Exceptions.propagate(e);
                                                    return null;
                                                }
                                            }
                                        });
                    }
                });
    }


    private Observable<String> asyncRequest(final PFAsync pfAsync) {
        final MWPInfo mwpInfo = new MWPInfo(pfAsync.apiName, NumberParser.parseInt(pfAsync.apiVersion, 1));
        final PFAsync.AsyncParams asyncParams = pfAsync.asyncParams;
        final PFRequest<String> asyncRequest = PFRequest.post(mwpInfo, String.class)
                .params(asyncParams.params)
                .build();

        // The delays arrive in milliseconds and are passed to AsyncInfo in seconds; interval and
        // timeout are multiplied back by 1000 below.
        final AsyncInfo info = new AsyncInfo(asyncParams.queryDelay / 1000f, asyncParams.maxQueryDelay / 1000f);
        final long start = System.currentTimeMillis();
        // Each cycle waits interval and sends one query; after it completes, repeatWhen waits
        // interval again before resubscribing to the timer, so with interval 1 s the first query
        // goes out after 1 s and later ones about 2 s after the previous reply.
        return Observable
                .timer((long) (info.interval * 1000), TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<String>>() {
                    @Override
                    public Observable<String> call(Long aLong) {
                        return rxMwper.request(asyncRequest);
                    }
                })
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> observable) {
                        return observable.delay((long) (info.interval * 1000), TimeUnit.MILLISECONDS);
                    }
                })
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Elapsed time is checked only when a reply arrives and before takeUntil,
                        // so even a finished reply arriving after timeout times 1000 ms ends the
                        // stream with a timeout error.
                        long timePassed = System.currentTimeMillis() - start;
                        if (timePassed > info.timeout * 1000) {
                            Exceptions.propagate(new PFRequestFailedException(STATUS_CODE_TIMEOUT, pfAsync.asyncParams.timeoutTips));
                        }
                    }
                })
                .takeUntil(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String json) {
                        // Passes each reply on and completes after the first one marked done,
                        // which stops the repeat loop.
                        NewAsyncResult result = GsonUtils.fromJson(json, NewAsyncResult.class);
                        return result.isAsyncQueryDone();
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String json) {
                        // Drops unfinished replies so only the done reply reaches the asyncData
                        // mapping.
                        NewAsyncResult result = GsonUtils.fromJson(json, NewAsyncResult.class);
                        return result.isAsyncQueryDone();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                ;

    }

    private static class PFAsyncDeserializer implements JsonDeserializer<PFAsync> {

        /**
         * A plain Gson without the custom adapter, so parsing the inner object does not re-enter
         * this deserializer and look for pf_async again.
         */
        private Gson mGson = new Gson();

        @Override
        public PFAsync deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {
            JsonObject jo = je.getAsJsonObject();
            JsonElement jpf_async = jo.get("pf_async");
            if (jpf_async != null) {
                return mGson.fromJson(jpf_async, PFAsync.class);
            }
            return null;
        }
    }
}
