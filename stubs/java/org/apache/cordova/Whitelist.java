/*
 * Stand-in for the app's Cordova fork's org.apache.cordova.Whitelist (served by no registry): a
 * list of address patterns, "[scheme:[//]]host[:port][/path]". A missing scheme means http and
 * https, "*" stands for any part, "*.host" for the host and its subdomains, a "*" in the path for
 * any text; a pattern without a host (file:///*, uni:///*) takes any host.
 */
package org.apache.cordova;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Whitelist {
    private static final String TAG = "Whitelist";
    private static final Pattern ENTRY =
            Pattern.compile("^(?:(\\*|[A-Za-z-]+):(?://)?)?(\\*|(?:\\*\\.)?[^*/:]+)?(?::(\\d+))?(/.*)?");

    private final List<Entry> entries = new ArrayList<Entry>();

    /**
     * Subdomains are written into the pattern itself ("*.host"), so the flag adds nothing.
     */
    public void addWhiteListEntry(String origin, boolean subdomains) {
        Matcher m = ENTRY.matcher(origin);
        if (!m.matches()) {
            LOG.e(TAG, "Not a whitelist pattern: " + origin);
            return;
        }
        String scheme = m.group(1);
        if (scheme == null) {
            entries.add(new Entry("http", m.group(2), m.group(3), m.group(4)));
            entries.add(new Entry("https", m.group(2), m.group(3), m.group(4)));
        } else {
            entries.add(new Entry(scheme, m.group(2), m.group(3), m.group(4)));
        }
    }

    public boolean isUrlWhiteListed(String uri) {
        Uri parsed = Uri.parse(uri);
        for (Entry entry : entries) {
            if (entry.matches(parsed)) {
                return true;
            }
        }
        return false;
    }

    private static final class Entry {
        private final Pattern scheme;
        private final Pattern host;
        private final Integer port;
        private final Pattern path;

        Entry(String scheme, String host, String port, String path) {
            this.scheme = "*".equals(scheme) ? null : Pattern.compile(Pattern.quote(scheme), Pattern.CASE_INSENSITIVE);
            if (host == null || "*".equals(host)) {
                this.host = null;
            } else if (host.startsWith("*.")) {
                this.host = Pattern.compile("([a-z0-9.-]*\\.)?" + Pattern.quote(host.substring(2)), Pattern.CASE_INSENSITIVE);
            } else {
                this.host = Pattern.compile(Pattern.quote(host), Pattern.CASE_INSENSITIVE);
            }
            this.port = port == null ? null : Integer.valueOf(port);
            this.path = path == null || "/*".equals(path) ? null
                    : Pattern.compile(Pattern.quote(path).replace("*", "\\E.*\\Q"));
        }

        boolean matches(Uri uri) {
            return (scheme == null || uri.getScheme() != null && scheme.matcher(uri.getScheme()).matches())
                    && (host == null || uri.getHost() != null && host.matcher(uri.getHost()).matches())
                    && (port == null || port == uri.getPort())
                    && (path == null || uri.getPath() != null && path.matcher(uri.getPath()).matches());
        }
    }
}
