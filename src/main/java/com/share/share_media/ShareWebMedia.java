package com.share.share_media;

/**
 * A web page to share: its title, text, link and thumbnail.
 */
public class ShareWebMedia implements IShareMedia {

    public final String title;
    public final String description;
    public final String webPageUrl;
    public final String thumbUrl;

    /**
     * Taken as given: title, description, page link, thumbnail link.
     */
    public ShareWebMedia(String title, String description, String webPageUrl, String thumbUrl) {
        this.title = title;
        this.description = description;
        this.webPageUrl = webPageUrl;
        this.thumbUrl = thumbUrl;
    }
}
