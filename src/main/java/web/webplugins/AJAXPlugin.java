/*
 * Handles two page actions, "ajax" and "ajaxOrigin", each taking a JSON options object (type, url,
 * referer, data) as its first argument. "ajax" sends the request through BaseApi and turns a
 * non-zero HTTP failure into a successful reply that carries a status object. "ajaxOrigin" goes
 * through a lazily created HttpRequestor and reports failures as errors holding only the status
 * code. On both paths a response body is returned as a JSON object, or as an error with the raw
 * text when it is not valid JSON.
 */
package web.webplugins;

import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.bellano.api.RawCallback;
import com.brivazo.hotpatch.BreakPreverified;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import web.util.Callback;
import web.util.HttpRequestor;

public class AJAXPlugin extends MGBasePlugin {
    /**
     * Created on the first "ajaxOrigin" call and reused afterwards; "ajax" never touches it.
     */
    HttpRequestor httpRequestor;

    public AJAXPlugin() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable throwable) {
        }
    }

    /**
     * Filled by Gson from the page's JSON; only type, url, referer and data are read, and referer
     * only on the "ajaxOrigin" path. A type other than get or post (case ignored), including a
     * missing one, sends no request and no reply.
     */
    public class Options {
        private String type;
        private String url;
        private String referer;
        private HashMap<String, String> data;
        private int timeout;

        public Options() {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable throwable) {
            }
        }


    }

    @Override
    public boolean execute(String action, JSONArray args,
                           final CallbackContext callbackContext) throws JSONException {
        // While the activity is finishing, the call is accepted but nothing is sent back.
        if (cordova.getActivity().isFinishing()) {
            return true;
        }
        if (action.equals("ajax")) {
            if (args.length() > 0) {
                // Malformed JSON makes Gson throw a runtime exception out of execute.
                Options options = new Gson().fromJson(args.getString(0), Options.class);
                if ("get".equalsIgnoreCase(options.type)) {
                    BaseApi.getInstance().get(options.url, options.data, false, new RawCallback() {
                        {
                            try {
                                Class<BreakPreverified> c = BreakPreverified.class;
                            } catch (Throwable throwable) {
                            }
                        }

                        @Override
                        public void onSuccess(String s) {
                            try {
                                sendCallbackContextSuccess(callbackContext, new JSONObject(s));
                            } catch (JSONException e) {
                                sendCallbackContextError(callbackContext, s);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String msg) {
                            // A non-zero status is delivered as a success; for example, 404 with
                            // "Not Found" becomes {"status":{"code":404,"msg":"Not
                            // Found"},"result":{}}. org.json accepts the single quotes, and
                            // JSONObject.quote escapes the message. Status 0 goes to the page as
                            // an error with the raw message.
                            if (statusCode != 0) {
                                String s = "{'status':{'code':" + statusCode + ",'msg':" + JSONObject.quote(msg) + "},'result': {}}";
                                try {
                                    sendCallbackContextSuccess(callbackContext, new JSONObject(s));
                                } catch (JSONException e) {
                                    sendCallbackContextError(callbackContext, s);
                                    e.printStackTrace();
                                }
                            } else {
                                sendCallbackContextError(callbackContext, msg);
                            }
                        }
                    }, false);
                } else if ("post".equalsIgnoreCase(options.type)) {
                    BaseApi.getInstance().post(options.url, options.data, false, new RawCallback() {
                        {
                            try {
                                Class<BreakPreverified> c = BreakPreverified.class;
                            } catch (Throwable throwable) {
                            }
                        }

                        @Override
                        public void onSuccess(String s) {
                            try {
                                sendCallbackContextSuccess(callbackContext, new JSONObject(s));
                            } catch (JSONException e) {
                                sendCallbackContextError(callbackContext, s);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String msg) {
                            // Same handling as the GET callback: a non-zero status becomes a
                            // success payload and zero becomes an error.
                            if (statusCode != 0) {
                                String s = "{'status':{'code':" + statusCode + ",'msg':" + JSONObject.quote(msg) + "},'result': {}}";
                                try {
                                    sendCallbackContextSuccess(callbackContext, new JSONObject(s));
                                } catch (JSONException e) {
                                    sendCallbackContextError(callbackContext, s);
                                    e.printStackTrace();
                                }
                            } else {
                                sendCallbackContextError(callbackContext, msg);
                            }
                        }
                    }, false);
                }
                // Returns true even for an unknown type, although no callback is sent in that
                // case.
                return true;
            }
            // Without an options argument the action is rejected.
            return false;
        } else if (action.equals("ajaxOrigin")) {
            if (httpRequestor == null) {
                httpRequestor = new HttpRequestor();
            }
            // An empty argument list falls through to the final return false.
            if (args.length() > 0) {
                Options options = new Gson().fromJson(args.getString(0), Options.class);
                if ("get".equalsIgnoreCase(options.type)) {
                    try {
                        httpRequestor.doGet(options.url, options.referer, options.data, new Callback() {
                            {
                                try {
                                    Class<BreakPreverified> c = BreakPreverified.class;
                                } catch (Throwable throwable) {
                                }
                            }

                            @Override
                            public void onFailure(int statusCode) {
                                sendCallbackContextError(callbackContext, String.valueOf(statusCode));
                            }

                            @Override
                            public void onSuccess(String s) {
                                try {
                                    sendCallbackContextSuccess(callbackContext, new JSONObject(s));
                                } catch (JSONException e) {
                                    sendCallbackContextError(callbackContext, s);
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Exceptions thrown synchronously by doGet are reported to the page as the
                        // exception's string form.
                        e.printStackTrace();
                        sendCallbackContextError(callbackContext, String.valueOf(e));
                    }
                } else if ("post".equalsIgnoreCase(options.type)) {
                    try {
                        httpRequestor.doPost(options.url, options.referer, options.data, new Callback() {
                            {
                                try {
                                    Class<BreakPreverified> c = BreakPreverified.class;
                                } catch (Throwable throwable) {
                                }
                            }

                            @Override
                            public void onFailure(int statusCode) {
                                sendCallbackContextError(callbackContext, String.valueOf(statusCode));
                            }

                            @Override
                            public void onSuccess(String s) {
                                try {
                                    sendCallbackContextSuccess(callbackContext, new JSONObject(s));
                                } catch (JSONException e) {
                                    sendCallbackContextError(callbackContext, s);
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Same as the GET branch: a synchronous exception from doPost becomes an
                        // error carrying its string form.
                        e.printStackTrace();
                        sendCallbackContextError(callbackContext, String.valueOf(e));
                    }
                }
                return true;
            }
        }
        return false;
    }
}
