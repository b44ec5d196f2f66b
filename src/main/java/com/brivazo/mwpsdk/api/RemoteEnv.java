package com.brivazo.mwpsdk.api;

/**
 * A gateway environment: its name and the base URL of the gateway over HTTP and over HTTPS. It is
 * kept as JSON in the app's debug settings, so it compares by value.
 */
public class RemoteEnv {

    public static final RemoteEnv Release = new RemoteEnv("release",
            "http://api.mwp.example", "https://api.mwp.example");
    public static final RemoteEnv PreRelease = new RemoteEnv("prerelease",
            "http://api.pre.mwp.example", "https://api.pre.mwp.example");
    public static final RemoteEnv Daily = new RemoteEnv("daily",
            "http://api.daily.mwp.example", "https://api.daily.mwp.example");

    private final String name;
    private final String httpUrl;
    private final String httpsUrl;

    public RemoteEnv(String name, String httpUrl, String httpsUrl) {
        this.name = name;
        this.httpUrl = httpUrl;
        this.httpsUrl = httpsUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Base URL, without a trailing slash, for plain or secure calls.
     */
    public String getBaseUrl(boolean secure) {
        return secure ? httpsUrl : httpUrl;
    }

    public boolean isDaily() {
        return Daily.name.equals(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RemoteEnv)) {
            return false;
        }
        RemoteEnv env = (RemoteEnv) o;
        return eq(name, env.name) && eq(httpUrl, env.httpUrl) && eq(httpsUrl, env.httpsUrl);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (httpUrl == null ? 0 : httpUrl.hashCode());
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
