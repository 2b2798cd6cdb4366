/*
 * No-op DownloaderCallback, so a subclass can override just the events it needs; every method here
 * does nothing.
 */
package com.calrero.bhb.downloader;

import java.io.File;

/**
 * 简单实现
 */
public class SimpleDownloaderCallback implements DownloaderCallback {

	@Override
	public void start() {

	}

	@Override
	public void failed(String errorMsg) {

	}

	@Override
	public void progress(long totalLen, long currentLen) {

	}

	@Override
	public void cancel() {

	}

	@Override
	public void success(File file) {
	}
}
