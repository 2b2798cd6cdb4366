package com.calrero.bhb;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Keeps each WebView that set a client, so a test can play the page's part. */
@Implements(WebView.class)
public class RecordingWebViewShadow extends ShadowWebView {

    /**
     * Static and only added to here, so entries stay from one test to the next unless cleared
     * elsewhere.
     */
    static final List<RecordingWebViewShadow> created = new ArrayList<>();

    @Implementation
    @Override
    protected void setWebViewClient(WebViewClient client) {
        // The parent keeps the client first, so the shadow's own record of it stays.
        super.setWebViewClient(client);
        // Added on every call: a view that sets a client twice is listed twice.
        created.add(this);
    }
}
