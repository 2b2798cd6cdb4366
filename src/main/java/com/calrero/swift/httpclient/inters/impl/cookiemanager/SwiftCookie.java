/*
 * Parses Set-Cookie header text into name/value cookies and tracks each one's lifetime in seconds
 * from its creation time. parse cuts the header into cookie chunks, parseOne reads the name=value
 * pair and the Max-Age and Expires attributes, and parseDate turns an Expires date into seconds
 * remaining. hasExpired later compares that lifetime with the clock.
 */
package com.calrero.swift.httpclient.inters.impl.cookiemanager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A cookie as a Set-Cookie header gives it: name, value and lifetime (Max-Age or Expires);
 * sent back as "name=value".
 */
public class SwiftCookie {

    /**
     * Tried in order, in US locale and GMT; the first one that parses wins.
     */
    private static final String[] DATE_FORMATS = {
            "EEE, dd MMM yyyy HH:mm:ss zzz", "EEE, dd-MMM-yyyy HH:mm:ss zzz", "EEE, dd-MMM-yy HH:mm:ss zzz"};

    private final String name;
    private final String value;
    /**
     * Creation instant in ms; both the Expires conversion and hasExpired measure from it.
     */
    private final long whenCreated = System.currentTimeMillis();
    /** Seconds to live; -1 lasts for the session. */
    private long maxAge = -1;

    public SwiftCookie(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Parses a Set-Cookie header (with or without its "Set-Cookie:" prefix); cookies are
     * separated by ";,".
     */
    public static List<SwiftCookie> parse(String header) {
        List<SwiftCookie> cookies = new ArrayList<>();
        if (header == null) {
            return cookies;
        }
        String text = header.trim();
        int colon = text.indexOf(':');
        // Strips a leading header name, so "Set-Cookie: a=1" becomes " a=1"; text without that
        // name before its first colon, such as a bare cookie whose Expires holds a time, is kept
        // whole.
        if (colon > 0 && text.substring(0, colon).trim().toLowerCase(Locale.US).startsWith("set-cookie")) {
            text = text.substring(colon + 1);
        }
        // split takes a regex, so this cuts only where a semicolon is directly followed by a
        // comma.
        for (String one : text.split(";,")) {
            SwiftCookie cookie = parseOne(one);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    private static SwiftCookie parseOne(String text) {
        String[] parts = text.split(";");
        int eq = parts[0].indexOf('=');
        // No '=' or an empty name: the chunk is skipped.
        if (eq <= 0) {
            return null;
        }
        SwiftCookie cookie = new SwiftCookie(parts[0].substring(0, eq).trim(), unquote(parts[0].substring(eq + 1).trim()));
        for (int i = 1; i < parts.length; i++) {
            String attr = parts[i].trim();
            int aeq = attr.indexOf('=');
            String key = (aeq < 0 ? attr : attr.substring(0, aeq)).trim().toLowerCase(Locale.US);
            String val = aeq < 0 ? "" : attr.substring(aeq + 1).trim();
            if ("max-age".equals(key)) {
                try {
                    // A non-numeric Max-Age leaves the earlier lifetime unchanged.
                    cookie.maxAge = Long.parseLong(val);
                } catch (NumberFormatException e) {
                }
            } else if ("expires".equals(key) && cookie.maxAge == -1) {
                // Expires counts only while maxAge is still -1, and a later Max-Age overwrites it,
                // so a Max-Age wins in either order.
                Date date = parseDate(val);
                if (date != null) {
                    // Seconds left, rounded down and floored at 0: a date 90.5 s ahead gives 90,
                    // and a past date gives 0, which hasExpired treats as expired.
                    cookie.maxAge = Math.max(0, (date.getTime() - cookie.whenCreated) / 1000);
                }
            }
        }
        return cookie;
    }

    private static Date parseDate(String text) {
        for (String format : DATE_FORMATS) {
            // A new formatter per attempt, since SimpleDateFormat keeps parse state; if no format
            // parses, the cookie stays a session cookie.
            SimpleDateFormat df = new SimpleDateFormat(format, Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                return df.parse(text);
            } catch (ParseException e) {
            }
        }
        return null;
    }

    private static String unquote(String s) {
        // Removes one pair of surrounding double quotes; a lone quote character is kept.
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean hasExpired() {
        // 0 is expired at once, negative lasts for the session, and positive expires once more
        // than maxAge seconds have passed, e.g. 60 is expired at 61 s.
        if (maxAge == 0) {
            return true;
        }
        return maxAge > 0 && System.currentTimeMillis() - whenCreated > maxAge * 1000;
    }

    public String toCookieString() {
        return name + "=" + value;
    }
}
