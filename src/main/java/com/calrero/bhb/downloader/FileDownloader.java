/*
 * Downloads one URL with HTTP GET on its own thread and writes the body to a file on external
 * storage. Each status change is posted as a Message to a Handler on the main looper, so
 * DownloaderCallback methods run on the UI thread while run() does the network and file work.
 * start() resets the cancel flag and total length, posts START, then starts the thread. cancel()
 * sets a volatile flag that run() and the read loop check, and posts CANCEL at once. totalLen
 * comes from Content-Length and decides whether a finished read is reported as success or failure.
 */
package com.calrero.bhb.downloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calrero.bhb.Constant;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.httpclient.inters.ParamHandler;
import com.calrero.swift.widget.NetworkWatcher;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Http下载文件
 */
public class FileDownloader extends Thread {

	/**
	 * 开始
	 */
	private static final int START = 1;
	/**
	 * 进度
	 */
	private static final int PROGRESS = 2;
	/**
	 * 下载成功
	 */
	private static final int SUCCESS = 3;
	/**
	 * 下载失败
	 */
	private static final int FAILED = 4;
	/**
	 * 取消下载
	 */
	private static final int CANCEL = 5;
	/**
	 * 上下文
	 */
	private Context ctx;
	/**
	 * 下载url
	 */
	private String url;
	/**
	 * 文件保存目录，为空时保存到外部存储根目录
	 */
	private File storeFile;
	/**
	 * 文件名
	 */
	private String fileName;
	/**
	 * 是否已取消下载
	 */
	private volatile boolean isCancel;
	/**
	 * 下载文件的总长度，没获取到为0
	 */
	private long totalLen;

	/**
	 * May be null; each handler branch checks it before calling.
	 */
	private DownloaderCallback callback;

	/**
	 * Bound to the main looper, so messages posted from the download thread arrive on the UI
	 * thread in the order they were sent.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START:
				if (callback != null) {
					callback.start();
				}
				break;
			case FAILED:
				String msgStr = (String) msg.obj;
				if (callback != null)
					callback.failed(msgStr);
				break;
			case PROGRESS:
				// PROGRESS carries the running byte count boxed as a Long. totalLen is read from
				// the field when the message is delivered, not when it is sent.
				long currentLen = (Long) msg.obj;
				if (callback != null) {
					callback.progress(totalLen, currentLen);
				}
				break;
			case SUCCESS:
				File file = (File) msg.obj;
				if (callback != null) {
					callback.success(file);
				}
				break;
			case CANCEL:
				if (callback != null) {
					callback.cancel();
				}
				break;
			}
		}
	};

	/**
	 * 创建文件下载
	 * 
	 * @param context
	 *            上下文
	 * @param newDir
	 *            文件保存路径
	 * @param fileName
	 *            文件保存名称，如果未指定，将从downloadUrl最后一个"/"处截取
	 * @param downloadUrl
	 *            下载Url
	 * @param callback
	 *            下载回调
	 */
	public FileDownloader(Context context, String downloadUrl, File newDir,
			String fileName, DownloaderCallback callback) {
		// Only the application context is kept, so the running thread does not hold on to an
		// Activity.
		this.ctx = context.getApplicationContext();
		this.url = downloadUrl;
		this.storeFile = newDir;
		this.fileName = fileName;
		this.callback = callback;
	}

	/**
	 * 停止文件下载
	 */
	public void cancel() {
		// CANCEL is posted right away; the worker thread stops only when it next checks the flag.
		isCancel = true;
		mHandler.sendEmptyMessage(CANCEL);
	}

	@Override
	public synchronized void start() {
		// Clearing the flag here means a cancel() made before start() has no effect.
		isCancel = false;
		totalLen = 0;
		mHandler.sendEmptyMessage(START);
		super.start();
	}

	@Override
	public void run() {
		// A cancel that lands between start() and the thread running ends here, before any request
		// is sent.
		if (isCancel) {
			return;
		}
		// A null or empty URL fails at once, before any client is built.
		if (TextUtils.isEmpty(url)) {
			Message message = Message.obtain();
			message.what = FAILED;
			message.obj = "statusCode is -1  , download url can not be null!";
			mHandler.sendMessage(message);
			return;
		}
		DefaultHttpClient httpClient = createHttpClient();

		try {
			// The escaped URL shadows the field, but getFile still derives the file name from the
			// raw field value.
			String url = Utiles.escapeUrl(this.url);
			HttpGet method = new HttpGet(url);
			// User-Agent takes the form PROJECT_NAME/appVersion(system http.agent).
			method.addHeader(
					"USER-AGENT",
					Constant.PROJECT_NAME + "/"
							+ ParamHandler.getVersion(ctx) + "("
							+ System.getProperty("http.agent") + ")");
			// The cancel check after the request drops a response that arrives after cancel() was
			// called.
			HttpResponse resp = NBSInstrumentation.execute(httpClient, method);
			if (isCancel) {
				return;
			}

			int statusCode = resp.getStatusLine().getStatusCode();

			if (statusCode == HttpStatus.SC_OK) {
				Header header = resp.getFirstHeader("Content-Length");
				if (header != null) {
					// Left at 0 when the header is missing, which later makes any complete read
					// count as success.
					this.totalLen = Utiles.getLong(header.getValue());
				}
				File file = getFile();
				// getFile returns null when external storage is missing or the
				// write-external-storage permission is not granted.
				if (file == null) {
					Message message = Message.obtain();
					message.what = FAILED;
					message.obj = "statusCode is -1,SDCard not exist!";
					mHandler.sendMessage(message);
					return;
				}
				processGetResponse(resp, file);
			} else {
				Message message = Message.obtain();
				message.what = FAILED;
				message.obj = "statusCode is " + statusCode + ",SDCard not exist!";
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			Message message = Message.obtain();
			message.what = FAILED;
			// e.getCause() may be null, in which case the message ends in "null".
			message.obj = "statusCode is -1" + e.getCause();
			mHandler.sendMessage(message);
		} finally {
			if (httpClient != null) {
				// This runs on every exit, including early returns on cancel, so the client's
				// connections are always shut down.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param response
	 *            GET请求的响应体
	 * @param dstFile
	 *            要写入的文件
	 * @throws java.io.IOException
	 *             发生读/写异常
	 */
	private void processGetResponse(HttpResponse response, File dstFile)
			throws IOException {
		int readLen = 0;
		long mDownloadedBytes = 0;
		// 4 KB buffer with one PROGRESS message per pass. For example, a 1 MB body read in full
		// 4096-byte chunks posts 257 messages: 256 for the data plus the initial zero.
		byte[] buf = new byte[4 * 1024];
		HttpEntity entity = response.getEntity();
		InputStream is = entity.getContent();
		if (is == null) {
			Message message = Message.obtain();
			message.what = FAILED;
			message.obj = "statusCode is -1, stream is null!";
			mHandler.sendMessage(message);
			return;
		}
		File parentFile = dstFile.getParentFile();
		if (!parentFile.exists() && !parentFile.mkdirs()) {
			Message message = Message.obtain();
			message.what = FAILED;
			message.obj = "statusCode is -1, can not create file!";
			mHandler.sendMessage(message);
			// This return comes before the try whose finally closes the streams, so the input
			// stream is closed here.
			closeStream(is);
			return;
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(dstFile);
			// 首轮以0长度进入循环，先检查取消并上报一次初始进度
			while (readLen != -1) {
				if (isCancel) {
					// Returning on cancel posts no further message and leaves the partly written
					// file on disk; the finally block still closes both streams.
					return;
				}
				os.write(buf, 0, readLen);
				mDownloadedBytes += readLen;
				Message message = Message.obtain();
				message.what = PROGRESS;
				message.obj = mDownloadedBytes;
				mHandler.sendMessage(message);
				readLen = is.read(buf);
			}
			// Success needs the byte count to match Content-Length exactly; with no header
			// totalLen is 0 and the whole body read counts as success.
			if (totalLen == 0 || totalLen == mDownloadedBytes) {
				Message message = Message.obtain();
				message.what = SUCCESS;
				message.obj = dstFile;
				mHandler.sendMessage(message);
			} else {
				Message message = Message.obtain();
				message.what = FAILED;
				message.obj = "statusCode is -1";
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			Message message = Message.obtain();
			message.what = FAILED;
			message.obj = "statusCode is -1, " + e.getCause();
			mHandler.sendMessage(message);
		} finally {
			closeStream(is);
			closeStream(os);
		}
	}

	/**
	 * 关闭流
	 * 
	 * @param os
	 *            要关闭的输出流，如果为空则忽略
	 */
	private void closeStream(OutputStream os) {
		if (os != null) {
			try {
				// Errors on flush or close are swallowed so cleanup in finally never throws.
				os.flush();
				os.close();
			} catch (IOException ignore) {
			}
		}
	}

	/**
	 * 关闭流
	 * 
	 * @param is
	 *            要关闭的输入流，如果为空则忽略
	 */
	private void closeStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException ignore) {
			}
		}
	}

	/**
	 * Uses HTTP/1.0 with 10-second connect and read timeouts. A proxy from NetworkWatcher is
	 * applied only when Wi-Fi is not connected and a proxy is configured.
	 */
	private DefaultHttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);						
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		if (!NetworkWatcher.isWifiConnected() && NetworkWatcher.hasProxy() ) {
			HttpHost proxy = NetworkWatcher.getProxy();
			if (proxy != null) {
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}
		return httpClient;
	}

	private File getFile() {
		File file = null;
		if (Utiles.hasExternalStorage()
				&& ctx
						.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {

			if (TextUtils.isEmpty(fileName)) {
				fileName = this.url.substring(this.url.lastIndexOf("/"));
			}
			if (this.storeFile == null) {
				// With no directory given, the file goes in the root of external storage.
				File sd = Environment.getExternalStorageDirectory();
				file = new File(sd, fileName);
			} else {
				file = new File(storeFile, fileName);
			}
		}
		return file;
	}
}
