/*
 * Keeps HTTP cookies in a process-wide singleton. An in-memory map keyed by name is mirrored to
 * one private file per cookie, named "cookie_" plus the cookie name, in the app's files directory.
 * Construction reloads those files and prunes expired cookies. addCookies parses a response's
 * Set-Cookie header and hands each cookie to addCookie, which stores or deletes it by its expiry.
 * getCookieHeader builds the outgoing Cookie header from the cookies still live. Mutations run
 * under the mLocker monitor.
 */
package com.calrero.swift.httpclient.inters.impl.cookiemanager;

import android.content.Context;
import android.text.TextUtils;

import com.calrero.swift.application.SwiftApplication;
import com.calrero.swift.util.ListUtils;
import com.calrero.swift.util.MapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SwiftCookieStore {
	
	public static final String COOKIE = "Cookie";
	public static final String SET_COOKIE = "Set-Cookie";
	public static final String COOKIE_SPLIT = "#";
	public static final String DELIMITERS = ";,";
	
	private static final String COOKIE_PREFS = "CookiePrefsFile";
	private static final String COOKIE_NAME_STORE = "names";
	private static final String COOKIE_NAME_PREFIX = "cookie_";
	private static final String CHARSET_NAME = "UTF-8";
	
	/**
	 * Keyed by cookie name, so a new cookie with the same name replaces the old one in memory and,
	 * because the file name derives from the name, on disk too.
	 */
	private final ConcurrentHashMap<String, SwiftCookie> mCookies;
	private final Context mContext;
	private final CookieFilter mFilter;
	
	/**
	 * Holder idiom: the store is built on the first getInstance call, and class initialization
	 * makes that happen only once.
	 */
	private static class SingletonHolder{
		private static SwiftCookieStore INSTANCE = new SwiftCookieStore();
	}
	
	public static SwiftCookieStore getInstance(){
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * A zero-length array used only as the shared monitor. Java monitors are reentrant, so
	 * addCookie can call saveCookieFile while holding it.
	 */
	private byte mLocker[] = new byte[0];
	
    private SwiftCookieStore() {
        mContext = SwiftApplication.getAppContext();
        mCookies = new ConcurrentHashMap<String, SwiftCookie>();
        // Without a context, nothing is loaded and later file writes are skipped, leaving a
        // memory-only store.
        if (mContext != null) {
            
    		File filesDir = mContext.getFilesDir();
    		if (filesDir.isDirectory()) {
    			File[] files = filesDir.listFiles(new FilenameFilter() {
    				@Override
    				public boolean accept(File dir, String filename) {
    					return filename.startsWith(COOKIE_NAME_PREFIX);
    				}

    			});
    			for (File f : files) {
    				SwiftCookie c = getFileCookie(f);
    				if (c != null) {
    					mCookies.put(c.getName(), c);
    				}
    			}
    			// Removes files whose cookies have expired since they were written, both from
    			// memory and from disk.
    			clearExpired();
    		}
        }
        mFilter = new SimpleCookieFilterImpl();
    }

    public void addCookies(Map<String, String> headerField) {
    	if(!MapUtils.isEmpty(headerField)){
			if (headerField.containsKey(SET_COOKIE)) {
				synchronized (mLocker) {
					String cookieInfo = SET_COOKIE + ":" + headerField.get(SET_COOKIE);
					// Each "#" in the header value becomes ";," before parsing, so "a=1#b=2" is
					// parsed as "Set-Cookie:a=1;,b=2".
					List<SwiftCookie> cookies = SwiftCookie.parse(cookieInfo.replace(COOKIE_SPLIT, DELIMITERS));
					for (SwiftCookie c : cookies) {
						addCookie(c);
					}
					filter();
				}
    		}
    	}
	}
 
    public void addCookie(SwiftCookie c){
    	synchronized (mLocker) {
    		String cookieName = c.getName();
    		
    		// An already expired cookie acts as a delete for that name: both the map entry and its
    		// file are removed.
    		if (!c.hasExpired()) {
    			mCookies.put(cookieName, c);
    			saveCookieFile(c);
    		} else {
    			mCookies.remove(cookieName);
    			delCookieFile(cookieName);
    		}
    	}
    }
    
    public List<String> getCookiesString() {
    	List<String> data = new ArrayList<String>();
		// getCookiesString takes no lock itself. clearExpired locks while pruning, and the loop
		// then reads the concurrent map directly.
		clearExpired();
		Collection<SwiftCookie> values = mCookies.values();
		for (SwiftCookie c : values) {
			data.add(c.toCookieString());
		}
		return data;
	}
    
    public Map<String,String> getCookieHeader(){
    	Map<String,String> header = null;
    	synchronized (mLocker) {
			String value = produceCookieString();
			// Returns null rather than an empty map when no cookie remains, so callers must check
			// for null.
			if(!TextUtils.isEmpty(value)){
				header = new HashMap<String, String>();
				header.put(COOKIE, value);
			}
		}
    	return header;
    }
    
    public String produceCookieString() {
		synchronized (mLocker) {
			StringBuffer strs = new StringBuffer();
			if (!MapUtils.isEmpty(mCookies)) {
				List<String> cookies = getCookiesString();
				int position = 0;
				for (String c : cookies) {
					// Joins the cookies with " ; ", so three cookies give "c1 ; c2 ; c3" and an
					// empty map gives "".
					if (position > 0)
						strs.append(" ; ");
					strs.append(c);
					position++;
				}
			}
			return strs.toString();
		}
    }
 
    public void clear(){
    	synchronized (mLocker) {
    		// With a null context, neither the files nor the in-memory map are cleared.
    		if(mContext != null){
        		File filesDir = mContext.getFilesDir();
        		if (filesDir.isDirectory()) {
        			File[] files = filesDir.listFiles(new FilenameFilter() {
        				@Override
        				public boolean accept(File dir, String filename) {
        					return filename.startsWith(COOKIE_NAME_PREFIX);
        				}

        			});
        			for (File f : files) {
        				f.delete();
        			}
        		}
        		mCookies.clear();
        	}
		}
    }
    private void filter(){
    }
    
	/**
	 * Locks mLocker alone, as every other method does. Removing entries while iterating is allowed
	 * because ConcurrentHashMap iterators tolerate concurrent modification.
	 */
	public boolean clearExpired() {
		boolean clear = false;
		synchronized (mLocker) {
			SwiftCookie c = null;
			String name = null;
			Set<Entry<String, SwiftCookie>> kv = mCookies.entrySet();
			for (Entry<String, SwiftCookie> e : kv) {
				name = e.getKey();
				c = e.getValue();
				if (c != null && c.hasExpired()) {
					mCookies.remove(name);
					delCookieFile(name);
					clear = true;
				}
			}
		}
		return clear;
	}
    
    /**
     * Keeps only the first cookie of the parse result, since each file stores one cookie.
     */
    private SwiftCookie parseCookie(String theCookie){
    	if(!TextUtils.isEmpty(theCookie)){
    		List<SwiftCookie> cookies = SwiftCookie.parse(theCookie);
    		if(!ListUtils.isEmpty(cookies)){
    			return cookies.get(0);
    		}
    	}
    	return null;
    }
    
    private void saveCookieFile(SwiftCookie c){   	
    	if(mContext != null){
    		synchronized (mLocker) {
    			FileOutputStream file = null;
    			try {
    				// MODE_PRIVATE replaces any earlier file for this name. Write errors are
    				// swallowed, so the in-memory entry stays even when saving fails.
    				file = mContext.openFileOutput(COOKIE_NAME_PREFIX + c.getName(), Context.MODE_PRIVATE);
    				file.write(c.toCookieString().getBytes(CHARSET_NAME));
    				file.close();
    				file = null;
    			} catch (Exception e) {
    			} finally {
    				if(null != file) {
    					try {
    						file.close();
    					} catch (IOException e1) {
    					}
    				}
    			}
    		}
    	}
    }
    
    private void delCookieFile(String cn){
    	if(!TextUtils.isEmpty(cn) && mContext != null){
    		synchronized (mLocker) {
    			try {
    				// getFileStreamPath resolves the same files-directory path that openFileOutput
    				// writes to.
    				File f = mContext.getFileStreamPath(COOKIE_NAME_PREFIX + cn);
    				if (f.exists()) {
    					f.delete();
    				}
    			} catch (Exception e) {
    				
    			}
    		}
    	}
    }

    private SwiftCookie getFileCookie(File cf) {
    	SwiftCookie ret = null;
    	if(mContext != null){
    		FileInputStream fis = null;
    		String value = null;
    		try {
    			ByteArrayOutputStream bos = new ByteArrayOutputStream();
    			fis = mContext.openFileInput(cf.getName());
    			// Reads the whole file in 100-byte chunks and decodes it as UTF-8. Any read error
    			// leaves value null, and the constructor then skips that file.
    			byte buf[] = new byte[100];
    			int len = -1;
    			while ((len = fis.read(buf)) != -1) {
    				bos.write(buf, 0, len);
    			}
    			bos.flush();
    			value = bos.toString(CHARSET_NAME);
    			bos.close();
    			fis.close();
    		} catch (Exception e) {
    		} finally {
    			if (null != fis) {
    				try {
    					fis.close();
    				} catch (IOException e) {
    				}
    			}
    			if (null != fis) {
    				try {
    					fis.close();
    				} catch (IOException e) {
    				}
    			}
    		}
    		if (!TextUtils.isEmpty(value)) {
    			ret = parseCookie(value);
    		}
    	}
    	return ret;
    }

    public String getCookieValue(String cookieName) {
    	String ret = null;
    	if(!TextUtils.isEmpty(cookieName)){
    		Set<Entry<String, SwiftCookie>> kv = mCookies.entrySet();
    		String name = null;
    		for (Entry<String, SwiftCookie> e : kv) {
    			name = e.getKey();
    			// Matches case-insensitively, unlike the exact map key, and the first match in
    			// iteration order wins; no match returns null. It reads without the lock and
    			// relies on the concurrent map.
    			if (name.equalsIgnoreCase(cookieName)) {
    				SwiftCookie c = e.getValue();
    				if (null != c) {
    					ret = c.getValue();
    				}
    				break;
    			}
    		}
    	}
		return ret;
	}
}
