/*
 * Produces a key from a server-issued random number. getRawKey posts a request and unwraps the
 * number, and get hashes that number into the key. Because get builds on getRawKey, each key comes
 * from its own random-number request.
 */
package com.brivazo.mgjpfbasesdk.api;

import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfbasesdk.data.RandomNumber;
import com.brivazo.mgjpfbasesdk.utils.PFEncryptor;
import com.brivazo.mgjpfcommon.api.MWPInfo;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

public class EncryptionKeyProvider {
    private final PFApi api;
    private final PFEncryptor encryptor;

    public EncryptionKeyProvider(PFApi api, PFEncryptor encryptor) {
        this.api = api;
        this.encryptor = encryptor;
    }

    /**
     * Returns the instance held by the dependency component instead of building one, so callers
     * share that component's api and encryptor.
     */
    public static EncryptionKeyProvider getInstance() {
        return BaseComponentHolder.getBaseComponent().pwdKey();
    }

    public Observable<String> getRawKey() {
        return api.request(
                PFRequest.post(new MWPInfo("mwp.pay_cashier.getSrandNum", 1), RandomNumber.class)
                        .build()
        ).map(new Func1<RandomNumber, String>() {
            @Override
            public String call(RandomNumber number) {
                // A reply without a random number fails the stream with a RuntimeException instead
                // of passing null on to the hashing step.
                if (number.randNum == null) {
                    Exceptions.propagate(new RuntimeException("Server return invalid data: random number cannot be null!"));
                }
                return number.randNum;
            }
        });
    }

    // 取服务端随机数 MD5 的前 16 位作为密钥
    public Observable<String> get() {
        return getRawKey().map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                // Takes the first 16 characters, so the digest string must be at least that long.
                return encryptor.strToMD5(s).substring(0, 16);
            }
        });
    }
}
