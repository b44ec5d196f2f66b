/*
 * Turns the raw body of an HTTP 200 response into a typed Payload. invoke decodes the bytes with
 * the charset from the response headers. convertPayload then picks the target type: the request's
 * return class, or else the callback's generic argument found by getGenericActualType.
 * parsePayload deserializes the JSON into a Payload with that type argument, described by
 * NewParameterizedType. Empty or non-200 bodies skip parsing. A parse failure marks the response
 * with a JSON parse error and stops the pipeline.
 */
package com.brivazo.mwpsdk.valve;

import com.android.volley.toolbox.HttpHeaderParser;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.api.IRemoteCallback;
import com.brivazo.mwpsdk.common.BaseCallbackProxy;
import com.brivazo.mwpsdk.domain.MWPRequest;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.domain.Payload;
import com.brivazo.mwpsdk.util.ErrorCode;
import com.brivazo.mwpsdk.util.JsonUtil;
import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.slf4j.android.logger.Logger;
import com.brivazo.wtpipeline.PipelineContext;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Response Parser valve
 */

public class ResponseParserValve extends AbstractValve {

    private static final Logger LOGGER = MWPLoggerFactory.getLogger(ResponseParserValve.class);

    public ResponseParserValve() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void invoke(@NotNull PipelineContext context) {
        super.invoke(context);

        MWPContext mwpContext = getOuterContext(context);
        MWPResponse response = mwpContext.getResponse();

        // Empty bodies and non-OK status codes are left to later valves, with the payload
        // unchanged.
        if (response.getRawBytes() == null || response.getRawBytes().length == 0
                || response.getStateCode() != HttpURLConnection.HTTP_OK) {

            context.invokeNext();
            return;
        }

        String rawStr = convertRawString(response);
        Payload payload = convertPayload(mwpContext, rawStr);
        // A null payload means JSON parsing failed. The pipeline is broken rather than continued,
        // so no later valve sees a 200 response with an unparsed payload.
        if (payload == null) {
            response.error(ErrorCode.FAIL_SDK_JSON_PARSE_ERROR);
            context.breakPipeline();
            return;
        }
        response.setPayload(payload);

        context.invokeNext();
    }

    /**
     * The charset comes from the response headers through Volley's HttpHeaderParser, with UTF-8 as
     * the default. An unsupported charset falls back to the platform default. Any other exception
     * records a parse error on the response and returns null.
     */
    private String convertRawString(MWPResponse response) {
        String rawStr = null;
        try {
            rawStr = new String(response.getRawBytes(), HttpHeaderParser.parseCharset(response.getHeaders(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            rawStr = new String(response.getRawBytes());
        } catch (Exception e) {
            response.error(ErrorCode.FAIL_SDK_JSON_PARSE_ERROR, "UnsupportedEncodingException");
        }
        return rawStr;
    }

    /**
     * The request's explicit return class wins. The callback's generic type is used only when that
     * class is null. If both are null, parsePayload reads a plain Payload.
     */
    protected static Payload convertPayload(@NotNull MWPContext mwpContext, @NotNull String rawStr) {
        BaseCallbackProxy callback = mwpContext.getCallback();
        MWPRequest request = mwpContext.getRequest();

        Type returnType = request.getReturnClass();
        if (returnType == null) {
            returnType = getGenericActualType(callback);
        }
        return parsePayload(rawStr, returnType);
    }


    /**
     * With a null type, the JSON becomes a bare Payload. Otherwise a ParameterizedType is built
     * with raw type Payload and the single argument type, so User.class yields Payload<User>.
     * Parse errors are logged and returned as null, never thrown.
     */
    public static <T> Payload parsePayload(@NotNull String rawStr, @Nullable Type type) {
        Payload payload;
        if (type == null) {
            try {
                payload = JsonUtil.fromJson(rawStr, Payload.class);
            } catch (Exception e) {
                LOGGER.error("Json parse with map error", e);
                payload = null;
            }
        } else {
            try {
                // anonymous subclass keeps the generic Payload<T> signature for reflection
                Payload<T> origPayload = new Payload<T>() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                Class<BreakPreverified> c = BreakPreverified.class;
                            } catch (Throwable e1) {}
                        }
                    }
                };
                // The anonymous subclass's generic superclass is Payload<T>. Only its raw and
                // owner types are kept, and the argument is replaced with type.
                ParameterizedType t1 = (ParameterizedType) origPayload.getClass().getGenericSuperclass();
                ParameterizedType newType = new NewParameterizedType(t1, type);
                payload = (Payload) JsonUtil.fromJson(rawStr, newType);
            } catch (Exception e) {
                LOGGER.error("Json parse with type error", e);
                payload = null;
            }
        }

        return payload;
    }

    /**
     * Finds the callback's type argument and caches it on the proxy, so later calls on the same
     * proxy skip reflection once a type is found. First it reads the first argument of the
     * callback class's first declared interface, so a class implementing IRemoteCallback<User>
     * gives User. If that cast or index fails, it tries the generic superclass's first argument.
     * If both fail, null is stored and returned.
     */
    private static Type getGenericActualType(@NotNull BaseCallbackProxy callbackProxy) {
        IRemoteCallback callback = callbackProxy.getRemoteCallback();
        // With no callback, the type stays null and the body is parsed as a plain Payload.
        if (callback == null) {
            return null;
        }
        Type actualType = callbackProxy.getGenericActualType();
        if (actualType == null) {
            Class<?> clazz = callback.getClass();

            try {
                actualType = ((ParameterizedType) clazz.getGenericInterfaces()[0]).getActualTypeArguments()[0];
            } catch (Exception e) {
                try {
                    actualType = ((ParameterizedType) clazz
                            .getGenericSuperclass()).getActualTypeArguments()[0];
                } catch (Exception ex) {
                }
            }
            callbackProxy.setGenericActualType(actualType);
        }

        return actualType;
    }

    /**
     * ParameterizedType that reports the raw and owner types of ori but uses sub as its type
     * arguments. This is how parsePayload swaps in a runtime type for T. The sub array is stored
     * as given.
     */
    public static class NewParameterizedType implements ParameterizedType {
        private ParameterizedType ori;
        private Type[] sub;

        public NewParameterizedType(ParameterizedType ori, Type... sub) {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
            this.ori = ori;
            this.sub = sub;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return sub;
        }

        @Override
        public Type getRawType() {
            return ori.getRawType();
        }

        @Override
        public Type getOwnerType() {
            return ori.getOwnerType();
        }
    }

}
