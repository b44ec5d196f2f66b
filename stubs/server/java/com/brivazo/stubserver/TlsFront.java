package com.brivazo.stubserver;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the TLS of the https hosts the code names (e.g. the bill repositories'
 * https://www.shop.example): the JVM's https proxy answers CONNECT, ends TLS with a certificate
 * made for the process, and pipes the plain request to the stand-in server, so https calls reach
 * it as http ones do through http.proxyHost. Only the stand-in's certificate is trusted, and only
 * for the ".example" hosts. The JDK's TLS doesn't hand-shake under Conscrypt, so tests that call
 * https hosts run with {@code @ConscryptMode(OFF)}.
 */
public final class TlsFront {
    private static SSLContext server;
    private static SSLSocketFactory client;
    private static HostnameVerifier verifier;
    private static SSLSocketFactory priorFactory;
    private static HostnameVerifier priorVerifier;
    private static ServerSocket listener;

    private TlsFront() {
    }

    /** Sends the JVM's https calls to the stand-in server (started once for the process). */
    public static synchronized void install(StubServer target) throws Exception {
        int httpPort = Integer.parseInt(target.baseUrl().replaceFirst(".*:", ""));
        if (server == null) {
            primeWithoutConscrypt();
            KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
            keys.setKeyEntry("stand-in", pair.getPrivate(), new char[0], new Certificate[]{certificate(pair)});
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, new char[0]);
            server = SSLContext.getInstance("TLS");
            server.init(kmf.getKeyManagers(), null, null);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            client = context.getSocketFactory();
        }
        uninstall();
        // Set each time: tests run with Conscrypt set the JVM's default hostname verifier as well.
        priorFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier system = HttpsURLConnection.getDefaultHostnameVerifier();
        priorVerifier = system;
        verifier = (host, session) -> host.endsWith(".example") || system.verify(host, session);
        HttpsURLConnection.setDefaultSSLSocketFactory(client);
        HttpsURLConnection.setDefaultHostnameVerifier(verifier);
        ServerSocket accepting = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        listener = accepting;
        Thread accept = new Thread(() -> {
            while (!accepting.isClosed()) {
                try {
                    Socket socket = accepting.accept();
                    new Thread(() -> tunnel(socket, httpPort)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "tls-front");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(accepting.getLocalPort()));
    }

    /**
     * The JDK's TLS sets up its named curves once for the process, and fails for good when
     * Robolectric's Conscrypt comes first among the providers; so it is set up here with Conscrypt
     * taken out for the moment.
     */
    private static void primeWithoutConscrypt() throws Exception {
        Provider[] providers = Security.getProviders();
        for (Provider provider : providers) {
            if (provider.getClass().getName().startsWith("org.conscrypt.")) {
                Security.removeProvider(provider.getName());
            }
        }
        try {
            SSLContext.getDefault().createSSLEngine();
        } finally {
            for (int i = 0; i < providers.length; i++) {
                if (Security.getProvider(providers[i].getName()) == null) {
                    Security.insertProviderAt(providers[i], i + 1);
                }
            }
        }
    }

    /** Stops sending the JVM's https calls here (the server they went to has stopped). */
    public static synchronized void uninstall() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        if (verifier != null && HttpsURLConnection.getDefaultHostnameVerifier() == verifier) {
            HttpsURLConnection.setDefaultHostnameVerifier(priorVerifier);
            HttpsURLConnection.setDefaultSSLSocketFactory(priorFactory);
        }
        verifier = null;
        if (listener != null) {
            try {
                listener.close();
            } catch (IOException e) {
                // Closed already.
            }
            listener = null;
        }
    }

    /** A self-signed certificate for the key pair. */
    private static Certificate certificate(KeyPair pair) throws Exception {
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        X500Name name = new X500Name("CN=stand-in.example");
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(System.currentTimeMillis()));
        tbs.setSignature(algorithm);
        tbs.setIssuer(name);
        tbs.setSubject(name);
        tbs.setStartDate(new Time(new Date(System.currentTimeMillis() - 86400000L)));
        tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 86400000L * 30)));
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
        TBSCertificate body = tbs.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(pair.getPrivate());
        signature.update(body.getEncoded());
        ASN1EncodableVector cert = new ASN1EncodableVector();
        cert.add(body);
        cert.add(algorithm);
        cert.add(new DERBitString(signature.sign()));
        return CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(new DERSequence(cert).getEncoded()));
    }

    /** Answers the CONNECT, ends TLS and pipes both ways to the plain server. */
    private static void tunnel(Socket socket, int httpPort) {
        try (Socket client = socket) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                return;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket tls = (SSLSocket) server.getSocketFactory().createSocket(client, null, client.getPort(), false);
            tls.setUseClientMode(false);
            tls.startHandshake();
            try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), httpPort)) {
                Thread back = new Thread(() -> pipe(plain, tls));
                back.start();
                pipe(tls, plain);
                back.join();
            }
        } catch (Exception e) {
            // The client went away; nothing to answer.
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException | UnsupportedOperationException e) {
            // The other side closed (a TLS socket can't half-close).
        }
    }
}
