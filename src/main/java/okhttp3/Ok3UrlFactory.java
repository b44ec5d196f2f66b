/*
 * Provides a URLStreamHandlerFactory for http and https whose handlers open HttpURLConnection
 * objects backed by OkHttp. Each opened connection gets a new OkHttpClient copied from the stored
 * client with only the proxy replaced, so the stored client itself is not reconfigured. Other
 * protocols get a null handler, which leaves them to the JVM's default handlers.
 */
package okhttp3;

import com.brivazo.hotpatch.BreakPreverified;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import okhttp3.internal.huc.OkHttpURLConnection;
import okhttp3.internal.huc.OkHttpsURLConnection;

/**
 * Implementation of java.net.URLStreamHandlerFactory that creates HttpURLConnection
 * backed by an OkHttpClient.
 */
public class Ok3UrlFactory implements URLStreamHandlerFactory, Cloneable
{
    /**
     * Create a new factory for {@link HttpURLConnection} instances backed by
     * the supplied client.
     */
    public Ok3UrlFactory(OkHttpClient client)
    {
        if (Boolean.FALSE)
        {
            Class c1 = BreakPreverified.class;
        }
        this.client = client;
    }

    /** Returns the client that this factory uses. */
    public OkHttpClient client()
    {
        return client;
    }

    private final OkHttpClient client;

    @Override
    public Ok3UrlFactory clone()
    {
        // The clone gets its own client built from a copy of this one's settings, so the two
        // factories do not share a client instance.
        return new Ok3UrlFactory(new OkHttpClient.Builder(client).build());
    }

    public HttpURLConnection open(URL url)
    {
        // Uses the stored client's proxy, so a plain open behaves like the configured client.
        return open(url, client.proxy());
    }

    /**
     * The protocol is matched case-sensitively: "http" and "https" pick the plain and TLS
     * connection classes, and anything else, such as "ftp", throws IllegalArgumentException.
     */
    HttpURLConnection open(URL url, Proxy proxy)
    {
        String protocol = url.getProtocol();
        HttpURLConnection urlConnection;

        okhttp3.OkHttpClient.Builder builder = new OkHttpClient.Builder(client);
        builder.proxy(proxy);
        OkHttpClient proxyClient = builder.build();

        if (protocol.equals("http"))
        {
            urlConnection = new OkHttpURLConnection(url, proxyClient);
        }
        else if (protocol.equals("https"))
        {
            urlConnection = new OkHttpsURLConnection(url, proxyClient);
        }
        else
        {
            throw new IllegalArgumentException("Unexpected protocol: " + protocol);
        }
        return urlConnection;
    }

    @Override
    public URLStreamHandler createURLStreamHandler(final String protocol)
    {
        if (!protocol.equals("http") && !protocol.equals("https"))
        {
            // A null return means this factory declines the protocol.
            return null;
        }

        return new URLStreamHandler()
        {
            {
                if (Boolean.FALSE)
                {
                    Class c1 = BreakPreverified.class;
                }
            }

            @Override
            protected URLConnection openConnection(URL url)
            {
                return open(url);
            }

            @Override
            protected URLConnection openConnection(URL url, Proxy proxy)
            {
                return open(url, proxy);
            }

            @Override
            protected int getDefaultPort()
            {
                // The captured protocol is limited to http or https by the check in
                // createURLStreamHandler, so the AssertionError branch is reached only if that
                // check changes.
                if (protocol.equals("http"))
                {
                    return 80;
                }
                else if (protocol.equals("https"))
                {
                    return 443;
                }
                else
                {
                    throw new AssertionError();
                }
            }
        };
    }
}
