/*
 * Stand-in for the instant-messaging SDK (com.hyphenate), which no registry serves: an image body,
 * the local file and its thumbnail.
 */
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;
    private final String thumbnailUrl;

    public EMImageMessageBody(String localUrl, String thumbnailUrl) {
        this.localUrl = localUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
