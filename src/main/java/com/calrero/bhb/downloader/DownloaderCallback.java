/*
 * Receives download events: start, failure message, byte progress, cancellation and the finished
 * file.
 */
package com.calrero.bhb.downloader;

import java.io.File;

/**
 * 文件下载接口
 */
public interface DownloaderCallback {

	public void start();

	public void failed(String errorMsg);

	public void progress(long totalLen, long currentLen);

	public void cancel();

	public void success(File file);

}
