package com.share.share_media;

/**
 * What is shared.
 */
public interface IShareMedia {
}
