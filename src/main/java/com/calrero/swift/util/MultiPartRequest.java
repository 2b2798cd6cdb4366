package com.calrero.swift.util;

import java.io.File;
import java.util.Map;

/**
 * A request whose body is sent as multipart parts: files and strings by param name.
 */
public interface MultiPartRequest {

    MultipartEntity getMultipartEntity();

    void setMultipartEntity(MultipartEntity multipartEntity);

    void addFileUpload(String param, File file);

    void addStringUpload(String param, String content);

    /**
     * One file per param name, since map keys are unique.
     */
    Map<String, File> getFileUploads();

    Map<String, String> getStringUploads();

    /**
     * Timeout for opening the connection.
     */
    int getConnectTimeOut();
}
