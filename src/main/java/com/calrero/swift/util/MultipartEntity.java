package com.calrero.swift.util;

/**
 * The multipart body of a MultiPartRequest; its presence makes the request take its content type
 * from the multipart boundary rather than volley's default.
 */
public class MultipartEntity {
}
