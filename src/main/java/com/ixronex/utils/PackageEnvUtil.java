/*
 * Holds, in one lazily created shared instance, which kind of installed package the client runs as
 * (test, gray or online); setPackType records it, normally once at startup, and the is* checks
 * read it. The two deprecated checks instead compare a source string against a stored test source.
 * Both return false in debug builds or when either string is empty.
 */
package com.ixronex.utils;

import android.text.TextUtils;

/**
 * 判断是否是测试包环境
 * 请注意：这个工具类的测试环境与外界认知的测试环境有所不同。
 * 他用于判断是否时安装到手机上的测试包，因此这个包可能实际是测试包或灰度包。
 * 用{@code setPackType}保证更新，一般在客户端启动时设置完成即可。
 */
public class PackageEnvUtil {
    private static PackageEnvUtil envUtil;

    private String testSource;

    public static final int TEST_PACKAGE = 0;
    public static final int GRAY_PACKAGE = 1;
    public static final int ONLINE_PACKAGE = 2;

    /**
     * Starts as ONLINE_PACKAGE, so every is* check reports an online package until setPackType is
     * called.
     */
    private int mPackageType;

    private PackageEnvUtil() {
        mPackageType = ONLINE_PACKAGE;
    }

    public static PackageEnvUtil instance() {
        if (envUtil == null) {
            envUtil = new PackageEnvUtil();
        }
        return envUtil;
    }

    @Deprecated
    public void setTestSource(String testSource) {
        this.testSource = testSource;
    }

    /**
     * 此处的测试或灰度环境区分于外界认知的测试环境与灰度环境，而是根据SourceId，动态判断是否不为正式包
     * 使用此函数判断即使在正式包下，也会判断出是测试或灰度环境。
     * 只在DEBUG包下，强制返回false
     *
     * @param currSource Current Source
     * @return true -> 测试或灰度环境
     */
    @Deprecated
    public boolean isTestOrGrayEnv(String currSource) {
        // Example: with testSource "t" and currSource "abc_t" in a non-debug build this returns
        // true, and isReleaseOnline returns false for the same input.
        return !MGDebug.IS_DEBUG && !TextUtils.isEmpty(currSource)
                && !TextUtils.isEmpty(testSource) && currSource.contains(testSource);
    }

    /**
     * 同 {@link PackageEnvUtil#isTestOrGrayEnv(String)}
     * 只在DEBUG下会强制返回false
     */
    @Deprecated
    public boolean isReleaseOnline(String currSource) {
        return !MGDebug.IS_DEBUG && !TextUtils.isEmpty(currSource)
                && !TextUtils.isEmpty(testSource) && !currSource.contains(testSource);
    }

    /**
     * The value is not checked, so anything other than the three constants makes all three is*
     * checks return false.
     */
    public void setPackType(int packType) {
        mPackageType = packType;
    }

    public boolean isTestPackage() {
        return mPackageType == TEST_PACKAGE;
    }

    public boolean isGrayPackage() {
        return mPackageType == GRAY_PACKAGE;
    }

    public boolean isOnlinePackage() {
        return mPackageType == ONLINE_PACKAGE;
    }
}
