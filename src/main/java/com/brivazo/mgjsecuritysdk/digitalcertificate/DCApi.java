/*
 * Keeps one private key per user and device in EnhancedStorage, under a name built from the stored
 * device id and the uid, and uses it for server-checked signing, sign verification, encryption and
 * decryption. installDC checks its inputs and sends a hashed install request; an accepted reply
 * carries the key to verifyDCFromInstall, which signs with it and stores it only after the server
 * confirms. getSign builds a Base64 JSON envelope around an RSA signature, while verifySign,
 * encrypt and decrypt post to the server and report through listeners. Every server reply is
 * accepted only when its device id matches the local one and its timestamp is within one minute of
 * the local clock. Of these methods, only installDC requires enableDC to have been called first.
 */
package com.brivazo.mgjsecuritysdk.digitalcertificate;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.ixronex.utils.AMUtils;
import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.EncryptUtil;
import com.ixronex.utils.EnhancedStorage;
import com.bellano.api.BaseApi;
import com.bellano.api.UnpackUICallback;
import com.brivazo.env.checker.EnvChecker;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjsecuritysdk.digitalcertificate.data.DCResult;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.security.EncryptUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DCApi {
    private DCApi() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only places a reference to
        // BreakPreverified in the constructor.
        if (Boolean.FALSE) {
            try {
                Class c = BreakPreverified.class;
            } catch (Throwable e) {
                ;
            }

        }
    }

    /**
     * Base address that join prefixes to each relative path to form the endpoint constants below.
     */
    private static final String SERVER = "https://www.shop.example/nmapi/security/v1/";
    /**
     * For example, join("index/install") yields SERVER followed directly by "index/install", since
     * SERVER already ends in a slash.
     */
    private static final String DC_API_INSTALL = join("index/install");
    private static final String DC_API_VERIFY = join("index/verify");
    private static final String DC_API_GET_KEY = join("index/key");
    private static final String DC_API_TEST_AES_DECRYPT = join("index/testAESDecrypt");
    /**
     * Origin codes are sent unchanged as the "from" value of requests and hashes, so the server
     * sees exactly these strings.
     */
    public static final String DC_INSTALL_ORIGIN_REGISTER = "1";
    public static final String DC_INSTALL_ORIGIN_LOGIN = "2";
    public static final String DC_INSTALL_ORIGIN_LOGIN_VERIFIED = "3";
    public static final String DC_INSTALL_ORIGIN_CASHIER = "4";
    public static final String DC_INSTALL_ORIGIN_REALNAME = "5";
    public static final String DC_INSTALL_ORIGIN_RECHARGE = "6";
    public static final String DC_INSTALL_ORIGIN_ADDBANKCARD = "7";
    public static final String DC_INSTALL_ORIGIN_FINANCE = "8";

    public static final String DC_ORIGIN_SCAN_LOGIN = "12";
    public static final String DC_ORIGIN_SCAN_LOGIN_VERIFIED = "13";

    public static final String DC_INSTALL_ORIGIN_NO_PWD_LOGIN = "17";
    public static final String DC_INSTALL_ORIGIN_SECURITY_CENTER = "18";
    public static final String DC_INSTALL_ORIGIN_SC_MANAGE_PAGE = "19";
    public static final String DC_INSTALL_ORIGIN_CASHIER_INPUT_PWD = "15";
    public static final String DC_SIGN_ORIGIN_MAIBEI_H5 = "11";

    /**
     * Codes passed to IInstallDCDoneListener; only INSTALL_SUCCESS comes with a non-empty key.
     */
    public static final int INSTALL_SUCCESS = 0;
    public static final int INSTALL_FAILURE_EMPTY_UID = 1;
    public static final int INSTALL_FAILURE_EMPTY_DEVICEID = 2;
    public static final int INSTALL_FAILURE_ALREADY_HAS_PK = 3;
    public static final int INSTALL_FAILURE_API_ERROR = 4;

    /**
     * Values for SignResult.status as set by getSign.
     */
    public static final int SIGN_STATUS_SUCCESS = 0;
    public static final int SIGN_STATUS_FAILURE_INVALID_UID = 1;
    public static final int SIGN_STATUS_FAILURE_NO_PK = 2;
    public static final int SIGN_STATUS_FAILURE_SIGN_ERROR = 3;

    /**
     * Largest clock difference, inclusive, that isTimeOk accepts between a server timestamp and
     * the device clock.
     */
    private static final long ONE_MINUTE_IN_MS = 60 * 1000;

    /**
     * Starts false and is only ever set to true; installDC is its only reader, while the other
     * public methods run regardless of it.
     */
    private static boolean sIsDCEnabled;

    public static void enableDC() {
        sIsDCEnabled = true;
    }

    public static boolean isDCEnabled() {
        return sIsDCEnabled;
    }

    /**
     * Removes at most one leading slash, so "/index/key" and "index/key" give the same URL, but
     * "//index/key" would still keep one slash.
     */
    private static String join(String path) {
        StringBuilder api = new StringBuilder();
        api.append(SERVER);

        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        api.append(path);
        return api.toString();
    }

    private static String getEncodedDeviceName() {
        String name = Build.MODEL;
        // Base64.DEFAULT can add line breaks and a trailing newline; callers keep the returned
        // string and reuse that same value in both the hash and the request, so the two always
        // agree.
        return Base64.encodeToString(name.getBytes(), Base64.DEFAULT);
    }

    private static String currentTimeInSecond() {
        // Integer division drops the milliseconds, e.g. 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public interface IInstallDCDoneListener {
        /**
         * code is one of the INSTALL_* constants; pk is "" for every failure code.
         */
        void onInstallDCDone(int code, String pk);
    }

    public static void installDC(String uid, String origin, String verifyId) {
        // Without a listener every outcome, failure included, is silent.
        installDC(uid, origin, verifyId, null);
    }

    public static void installDC(String uid, String origin, String verifyId,
            final IInstallDCDoneListener callback) {

        // Disabled installs return before any check and never call the listener, unlike every
        // other early exit below.
        if (!isDCEnabled()) {
            return;
        }

        // Checks run in order uid, device id, existing key; the first one that fails decides the
        // reported code.
        if (TextUtils.isEmpty(uid)) {
            LogUtils.d("uid is empty...");
            if (callback != null) {
                callback.onInstallDCDone(INSTALL_FAILURE_EMPTY_UID, "");
            }
            return;
        }

        final String deviceId = getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.d("did2 is empty...");
            if (callback != null) {
                callback.onInstallDCDone(INSTALL_FAILURE_EMPTY_DEVICEID, "");
            }
            return;
        }

        final String pk = getUserPk(deviceId, uid);
        // An existing key is never overwritten here; the caller receives code 3 with an empty key
        // rather than the stored one, and must call clearDC first to reinstall.
        if (!TextUtils.isEmpty(pk)) {
            LogUtils.d("already has private key, skip...");
            if (callback != null) {
                callback.onInstallDCDone(INSTALL_FAILURE_ALREADY_HAS_PK, "");
            }
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", deviceId);
        params.put("deviceIp", AMUtils.getLocalIpAddress());
        params.put("from", origin);
        // verifyCode is sent only when present, but the hash below always includes verifyId, so a
        // null verifyId is hashed as the text "null" by StringBuilder.
        if (!TextUtils.isEmpty(verifyId)) {
            params.put("verifyCode", verifyId);
        }

        final String deviceName = getEncodedDeviceName();
        params.put("deviceName", deviceName);
        final String env = getEnvParam();
        params.put("environment", env);
        // The hash uses the same deviceName and env strings just put into params; calling the
        // helpers again could yield a different environment value and make the hash disagree with
        // the sent fields.
        params.put("hash", getInstallHashParam(uid, verifyId, deviceId, origin, deviceName, env));
        params.put("timestamp", currentTimeInSecond());

        NetRequester
                .request("mwp.mgsSecurityproduct.installSDK", params,
                new CallbackList.IRemoteCompletedCallback<DCResult>() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                Class c = BreakPreverified.class;
                            } catch (Throwable e) {
                                ;
                            }

                        }

                    }

                    public void onCompleted(IRemoteContext context,
                            IRemoteResponse<DCResult> response) {
                        if (response.isApiSuccess()) {
                            DCResult result = response.getData();
                            // A passing reply's data is the new key; it is not saved yet, only
                            // handed on so verifyDCFromInstall can prove it works before storing
                            // it.
                            if (DCApi.isDCResultOk(result, deviceId)) {
                                // result.deviceId equals the local deviceId here, because
                                // isDCResultOk just checked it; the content signed for the install
                                // check is the empty string.
                                DCApi.verifyDCFromInstall(uid, result.deviceId, "", result.data, callback);
                            } else if (callback != null) {
                                callback.onInstallDCDone(INSTALL_FAILURE_API_ERROR, "");
                            }
                        } else if (callback != null) {
                            callback.onInstallDCDone(INSTALL_FAILURE_API_ERROR, "");
                        }

                    }
                }
        );
    }

    private static Context getContext() {
        return ApplicationContextGetter.instance().get();
    }

    private static String getEnvParam() {
        StringBuilder param = new StringBuilder("");
        // Each check becomes one digit, in the fixed order root, emulator, VPN, mock location; a
        // rooted device with a VPN and nothing else gives "1010". The order matters because this
        // string is hashed and signed.
        int rootFlag = EnvChecker.isRoot() ? 1 : 0;
        Context context = getContext();
        int emulatorFlag = EnvChecker.isEmulator(context) ? 1 : 0;
        int vpnFlag = EnvChecker.vpnEnabled(context) ? 1 : 0;
        int mockFlag = EnvChecker.mockLocationEnabled(context) ? 1 : 0;

        param.append(rootFlag);
        param.append(emulatorFlag);
        param.append(vpnFlag);
        param.append(mockFlag);

        return param.toString();
    }

    /**
     * Each separator follows one field in getInstallHashParam; changing any of them or their order
     * changes every install hash.
     */
    private static final String INSTALL_SEPARATOR1 = "`13J[olvr'UX$?-p";
    private static final String INSTALL_SEPARATOR2 = "ScK:8hAsGPjhx2{y";
    private static final String INSTALL_SEPARATOR3 = "%fO{YZ<\"{Fo6!RTp";
    private static final String INSTALL_SEPARATOR4 = "%OB@2Jtn{U4@sJ$k";
    private static final String INSTALL_SEPARATOR5 = ".$`!mY9+(\\X+iC;6";
    private static final String INSTALL_SEPARATOR6 = "#^-0uwx9K*]v*Z&C";

    private static String getInstallHashParam(String uid, String verify,
            String did2, String from, String desc, String env) {

        // Fields are appended in the order uid, verify, did2, from, desc, env, each followed by
        // its own separator, and the whole string is MD5-hashed by EncryptUtil.
        StringBuilder builder = new StringBuilder();
        builder.append(uid);
        builder.append(INSTALL_SEPARATOR1);
        builder.append(verify);
        builder.append(INSTALL_SEPARATOR2);
        builder.append(did2);
        builder.append(INSTALL_SEPARATOR3);
        builder.append(from);
        builder.append(INSTALL_SEPARATOR4);
        builder.append(desc);
        builder.append(INSTALL_SEPARATOR5);
        builder.append(env);
        builder.append(INSTALL_SEPARATOR6);
        String originStr = builder.toString();

        return EncryptUtil.instance().strToMD5(originStr);
    }

    private static boolean isTimeOk(long timeInSecond) {
        // The server time is in seconds and is scaled to milliseconds before comparing; because of
        // Math.abs both early and late timestamps count, e.g. 59 s off passes, 61 s off fails,
        // exactly 60 s passes.
        long timeInMs = timeInSecond * 1000;
        long curTimeInMs = System.currentTimeMillis();
        long delta = Math.abs(timeInMs - curTimeInMs);
        return delta <= ONE_MINUTE_IN_MS;
    }

    private static boolean isDCResultOk(DCResult result, String filterDeviceId) {
        // A null result fails; callers have already rejected an empty device id, so filterDeviceId
        // is non-null when equals is called.
        return result != null && filterDeviceId.equals(result.deviceId)
                && isTimeOk(result.timestamp);
    }

    private static String getUserPkKey(String deviceId, String uid) {
        // Device id "d1" and uid "42" give "pk_d1_42", so a key belongs to one user on one device
        // id and becomes unreachable if the stored device id changes.
        return "pk_" + deviceId + "_" + uid;
    }

    public static String getUserPk(String uid) {
        // Returns "" for an empty uid or device id, otherwise whatever storage holds under the
        // derived name.
        return getUserPk(getDeviceId(), uid);
    }

    public static boolean isDCInstalled(String uid) {
        // TextUtils.isEmpty treats both null and "" as not installed, so a key blanked by clearDC
        // counts as removed.
        return !TextUtils.isEmpty(getUserPk(uid));
    }

    /**
     * Returns false only when uid or device id is empty; otherwise it returns true whether or not
     * a key existed.
     */
    public static boolean clearDC(String uid) {
        if (TextUtils.isEmpty(uid)) {
            LogUtils.d("uid is empty...");
            return false;
        }

        String deviceId = getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.d("did2 is empty...");
            return false;
        }

        String keyPk = getUserPkKey(deviceId, uid);
        // The key is overwritten with "" rather than deleted, which is enough for isDCInstalled to
        // report false and for installDC to proceed again.
        EnhancedStorage.saveValue(keyPk, "");
        return true;
    }

    private static String getUserPk(String deviceId, String uid) {
        if (TextUtils.isEmpty(uid)) {
            LogUtils.d("uid is empty...");
            return "";
        }

        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.d("did2 is empty...");
            return "";
        }

        String keyPk = getUserPkKey(deviceId, uid);
        return EnhancedStorage.getValue(keyPk);
    }

    private static String getDeviceId() {
        // This class reads the device id but never writes it, so every flow depends on another
        // writer having stored it first.
        return EnhancedStorage.getValue("did2");
    }

    /**
     * Always signs with origin REGISTER, whatever origin started the install, then wraps the
     * signature in the getCompoundSign envelope as the only request field besides client IP and
     * timestamp.
     */
    private static void verifyDCFromInstall(String uid, String did2, String content,
            final String pk, final IInstallDCDoneListener callback) {

        HashMap<String, String> params = new HashMap<String, String>();
        String origin = DC_INSTALL_ORIGIN_REGISTER;
        String encodedName = getEncodedDeviceName();
        String env = getEnvParam();
        String subSign = getSignInternal(content, did2, origin, encodedName, env, pk);
        String signForReturn = getCompoundSign(content, did2, origin, encodedName, env, subSign);
        params.put("sign", signForReturn);
        params.put("clientIp", AMUtils.getLocalIpAddress());
        params.put("timestamp", currentTimeInSecond());

        // A final alias so the anonymous callback can compare the reply against the device id that
        // the install reply already confirmed.
        final String deviceId = did2;
        NetRequester
                .request("mwp.mgsSecurityproduct.verifySDK", params,
                    new CallbackList.IRemoteCompletedCallback<DCResult>() {
                        {
                            if (Boolean.FALSE) {
                                try {
                                    Class c = BreakPreverified.class;
                                } catch (Throwable e) {
                                    ;
                                }

                            }

                        }

                        public void onCompleted(IRemoteContext context,
                                IRemoteResponse<DCResult> response) {
                            if (response.isApiSuccess()) {
                                DCResult result = response.getData();
                                // Besides the usual device-id and freshness checks, the server
                                // must also mark the result successful before the key is kept.
                                if (DCApi.isDCResultOk(result, deviceId) && result.successful) {
                                    String key = DCApi.getUserPkKey(deviceId, uid);
                                    // This is the only place a non-empty key is written, so a key
                                    // is stored only after the server has accepted a signature
                                    // made with it.
                                    EnhancedStorage.saveValue(key, pk);
                                    if (callback != null) {
                                        callback.onInstallDCDone(INSTALL_SUCCESS, pk);
                                    }
                                } else if (callback != null) {
                                    callback.onInstallDCDone(INSTALL_FAILURE_API_ERROR, "");
                                }
                            } else if (callback != null) {
                                callback.onInstallDCDone(INSTALL_FAILURE_API_ERROR, "");
                            }

                        }
                    }
        );
    }

    /**
     * Separators for getSignInternal; changing any value or its position changes every signature
     * built from them.
     */
    private static final String VERIFY_INSTALL_SEPARATOR1 = "7a-[yYava7+o|Tzk";
    private static final String VERIFY_INSTALL_SEPARATOR2 = "wHR/l6k@0IUw`:aO";
    private static final String VERIFY_INSTALL_SEPARATOR3 = "M&itRlI%7oez2Z};";
    private static final String VERIFY_INSTALL_SEPARATOR4 = "}X^#5R{We[`kf@AP";
    private static final String VERIFY_INSTALL_SEPARATOR5 = "u:P5yaQP4=j\"3YY7";
    private static final String VERIFY_INSTALL_SEPARATOR6 = "};UK\"K#sxU$!bE5&";
    private static final String VERIFY_SIGN_SEPARATOR1 = "8l|L+AL@xR9jh0&Q";
    private static final String VERIFY_SIGN_SEPARATOR2 = "%$d:E9$P;!hsE[[q";

    /**
     * Two stages: MD5 over the six fields, each preceded or followed by its separator with content
     * first, then the hex digest wrapped between the two sign separators and RSA-signed with pk.
     * Whatever signWithRSANative returns is passed through, and getSign treats an empty result as
     * a signing failure.
     */
    private static String getSignInternal(String content, String did2, String from,
            String desc, String env, String pk) {

        StringBuilder builder = new StringBuilder();
        builder.append(VERIFY_INSTALL_SEPARATOR1);
        builder.append(content);
        builder.append(VERIFY_INSTALL_SEPARATOR2);
        builder.append(did2);
        builder.append(VERIFY_INSTALL_SEPARATOR3);
        builder.append(from);
        builder.append(VERIFY_INSTALL_SEPARATOR4);
        builder.append(desc);
        builder.append(VERIFY_INSTALL_SEPARATOR5);
        builder.append(env);
        builder.append(VERIFY_INSTALL_SEPARATOR6);

        String originStr = builder.toString();

        String hashStr = EncryptUtil.instance().strToMD5(originStr);
        StringBuilder instrument = new StringBuilder();
        instrument.append(VERIFY_SIGN_SEPARATOR1);
        instrument.append(hashStr);
        instrument.append(VERIFY_SIGN_SEPARATOR2);
        originStr = instrument.toString();

        return EncryptUtils.signWithRSANative(originStr, pk);
    }

    /**
     * Same layout as getSignInternal, but with different fifth, sixth and sign-prefix separators,
     * so a signature from getTestSSParam never matches one from getSignInternal for the same
     * fields.
     */
    private static final String TEST_DECRYPT_SEPARATOR1 = VERIFY_INSTALL_SEPARATOR1;
    private static final String TEST_DECRYPT_SEPARATOR2 = VERIFY_INSTALL_SEPARATOR2;
    private static final String TEST_DECRYPT_SEPARATOR3 = VERIFY_INSTALL_SEPARATOR3;
    private static final String TEST_DECRYPT_SEPARATOR4 = VERIFY_INSTALL_SEPARATOR4;
    private static final String TEST_DECRYPT_SEPARATOR5 = "bM6m:L$}!Q3b}QJ>";
    private static final String TEST_DECRYPT_SEPARATOR6 = "AZ3[wk''FaEz%OXx";
    private static final String TEST_DECRYPT_SIGN_SEPARATOR1 = "_(M_^\"GYANM*}>@$";
    private static final String TEST_DECRYPT_SIGN_SEPARATOR2 = VERIFY_INSTALL_SEPARATOR3;

    private static String getTestSSParam(String content, String did2, String from,
            String desc, String env, String pk) {

        StringBuilder builder = new StringBuilder();
        builder.append(TEST_DECRYPT_SEPARATOR1);
        builder.append(content);
        builder.append(TEST_DECRYPT_SEPARATOR2);
        builder.append(did2);
        builder.append(TEST_DECRYPT_SEPARATOR3);
        builder.append(from);
        builder.append(TEST_DECRYPT_SEPARATOR4);
        builder.append(desc);
        builder.append(TEST_DECRYPT_SEPARATOR5);
        builder.append(env);
        builder.append(TEST_DECRYPT_SEPARATOR6);

        String originStr = builder.toString();

        String hashStr = EncryptUtil.instance().strToMD5(originStr);
        StringBuilder instrument = new StringBuilder();
        instrument.append(TEST_DECRYPT_SIGN_SEPARATOR1);
        instrument.append(hashStr);
        instrument.append(TEST_DECRYPT_SIGN_SEPARATOR2);
        originStr = instrument.toString();

        return EncryptUtils.signWithRSANative(originStr, pk);
    }

    /**
     * status holds a SIGN_STATUS_* value; sign is set only on success and stays null otherwise.
     */
    public static class SignResult {
        public int status;
        public String sign;

        public SignResult() {
            if (Boolean.FALSE) {
                try {
                    Class c = BreakPreverified.class;
                } catch (Throwable e) {
                    ;
                }

            }
        }
    }

    public static SignResult getSign(String uid, String content, String from) {
        SignResult result = new SignResult();

        if (TextUtils.isEmpty(uid)) {
            result.status = SIGN_STATUS_FAILURE_INVALID_UID;
            return result;
        }

        // An empty device id is not reported separately: getUserPk then returns "", so the result
        // is SIGN_STATUS_FAILURE_NO_PK.
        String did2 = getDeviceId();
        String pk = getUserPk(did2, uid);
        if (TextUtils.isEmpty(pk)) {
            result.status = SIGN_STATUS_FAILURE_NO_PK;
            return result;
        }

        String desc = getEncodedDeviceName();
        String env = getEnvParam();
        // Unlike the install check, this signs with the caller's own origin, and desc and env are
        // reused unchanged in the envelope so it matches what was signed.
        String subSign = getSignInternal(content, did2, from, desc, env, pk);
        if (TextUtils.isEmpty(subSign)) {
            result.status = SIGN_STATUS_FAILURE_SIGN_ERROR;
            return result;
        }

        result.status = SIGN_STATUS_SUCCESS;
        result.sign = getCompoundSign(content, did2, from, desc, env, subSign);
        return result;
    }

    /**
     * Short JSON keys shared by the getCompoundSign envelope and the verifySign, encrypt and
     * decrypt request parameters.
     */
    private static final String S_I = "s_i";
    private static final String S_D = "s_d";
    private static final String S_F = "s_f";
    private static final String S_N = "s_n";
    private static final String S_E = "s_e";
    private static final String S_S = "s_s";

    private static String getCompoundSign(String content, String did2, String from,
            String desc, String env, String sign) {

        // Android's JSONObject drops a key whose value is null, so a null field is missing from
        // the envelope rather than encoded as null.
        JSONObject json = new JSONObject();
        try {
            json.put(S_I, did2);
            json.put(S_D, content);
            json.put(S_F, from);
            json.put(S_N, desc);
            json.put(S_E, env);
            json.put(S_S, sign);
        } catch (JSONException e) {
            LogUtils.logStackTrace(e);
        }
        String jsonStr = json.toString();
        // Encodes the JSON text's default-charset bytes with Base64.DEFAULT, so the result can
        // contain line breaks.
        return Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT);
    }

    public interface IVerifySignDoneListener {
        void onVerifySignDone(boolean pass);
    }

    /**
     * Posts the content, signature, device name and environment to the verify endpoint; s_f is not
     * sent. An empty device id returns without ever calling the listener.
     */
    public static void verifySign(String content, String sign,
            final IVerifySignDoneListener callback) {
        String did2 = getDeviceId();
        if (TextUtils.isEmpty(did2)) {
            LogUtils.d("did2 is empty...");
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(S_I, did2);
        params.put(S_D, content);
        params.put(S_S, sign);
        params.put(S_N, getEncodedDeviceName());
        params.put(S_E, getEnvParam());

        // A final copy so the anonymous callback can check that the reply names this same device.
        final String frontEndDeviceId = did2;
        BaseApi.getInstance().post(DC_API_VERIFY, params, true, new UnpackUICallback() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class c = BreakPreverified.class;
                    } catch (Throwable e) {
                        ;
                    }

                }

            }

            public void onSuccess(String data) {
                if (callback != null) {
                    DCResult result = BaseApi.getInstance()
                            .decodeSafely(data, DCResult.class);
                    // Passes only when the reply checks out and its data reads "true" in any case;
                    // Boolean.parseBoolean returns false for null or any other text.
                    boolean pass = DCApi.isDCResultOk(result, frontEndDeviceId)
                            && Boolean.parseBoolean(result.data);
                    callback.onVerifySignDone(pass);
                }

            }

            public void onFailure(int code, String msg) {
                if (callback != null) {
                    // Any request failure counts as a failed verification rather than being
                    // reported separately.
                    callback.onVerifySignDone(false);
                }

            }
        });
    }

    public interface IEncryptDoneListener {
        /**
         * In encrypt, plain receives AES ciphertext; in both flows "" marks failure.
         */
        void onEncryptDone(String plain);
    }

    /**
     * An empty uid or device id returns without calling the listener; otherwise the listener
     * always receives either a result or "".
     */
    public static void encrypt(String uid, final String content, String from,
            final IEncryptDoneListener callback) {

        if (TextUtils.isEmpty(uid)) {
            LogUtils.d("uid is empty...");
            return;
        }

        final String did2 = getDeviceId();
        if (TextUtils.isEmpty(did2)) {
            LogUtils.d("did2 is empty...");
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(S_I, did2);
        params.put(S_F, from);

        BaseApi.getInstance().post(DC_API_GET_KEY, params, true, new UnpackUICallback() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class c = BreakPreverified.class;
                    } catch (Throwable e) {
                        ;
                    }

                }

            }

            public void onSuccess(String data) {
                if (callback != null) {
                    DCResult result = BaseApi.getInstance()
                            .decodeSafely(data, DCResult.class);
                    if (DCApi.isDCResultOk(result, did2)) {
                        // The reply's data is an RSA-encrypted AES key, unwrapped with this user's
                        // stored private key before the content is encrypted with it.
                        String encodedKey = result.data;
                        String pk = DCApi.getUserPk(did2, uid);
                        String key = EncryptUtils.decryptRSAWithPrivateKeyNative(encodedKey, pk);
                        String plainStr = content;
                        EncryptUtils.encryptAESNativeKey(plainStr, key);
                        callback.onEncryptDone(EncryptUtils.encryptAESNativeKey(plainStr, key));
                    } else {
                        callback.onEncryptDone("");
                    }
                }

            }

            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onEncryptDone("");
                }

            }
        });
    }

    public interface IDecryptDoneListener {
        void onDecryptDone(String plain);
    }

    /**
     * Mirrors encrypt: fetches the same RSA-wrapped key from the key endpoint with s_i and s_f,
     * unwraps it with the stored private key, then AES-decrypts the ciphertext. Silent return on
     * empty uid or device id; "" on any failure.
     */
    public static void decrypt(String uid, final String ciphertext, String from,
            final IDecryptDoneListener callback) {

        if (TextUtils.isEmpty(uid)) {
            LogUtils.d("uid is empty...");
            return;
        }

        final String did2 = getDeviceId();
        if (TextUtils.isEmpty(did2)) {
            LogUtils.d("did2 is empty...");
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(S_I, did2);
        params.put(S_F, from);

        BaseApi.getInstance().post(DC_API_GET_KEY, params, true, new UnpackUICallback() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class c = BreakPreverified.class;
                    } catch (Throwable e) {
                        ;
                    }

                }

            }

            public void onSuccess(String data) {
                if (callback != null) {
                    DCResult result = BaseApi.getInstance()
                            .decodeSafely(data, DCResult.class);
                    if (DCApi.isDCResultOk(result, did2)) {
                        String encodedKey = result.data;
                        String pk = DCApi.getUserPk(did2, uid);
                        String key = EncryptUtils.decryptRSAWithPrivateKeyNative(encodedKey, pk);
                        callback.onDecryptDone(EncryptUtils.decryptAESNativeKey(ciphertext, key));
                    } else {
                        callback.onDecryptDone("");
                    }
                }

            }

            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onDecryptDone("");
                }

            }
        });
    }
}
