/*
 * Decides per cookie name whether a cookie passes. When the whitelist, a JSON string array stored
 * under NEED_COOKIE_LIST, has entries, only exact case-sensitive matches pass; an empty list lets
 * any non-empty name through.
 */
package com.calrero.swift.httpclient.inters.impl.cookiemanager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrero.swift.util.ListUtils;
import com.calrero.swift.util.SharedPreferencesManager;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

public class SimpleCookieFilterImpl implements CookieFilter{

	private List<String> mWhiteList;
	
	public void SimpleCookieFilterImpl(){
		init();
	}
	
	private void init(){
		String json = SharedPreferencesManager.getString(SharedPreferencesManager.NEED_COOKIE_LIST,"");
		Gson gson = new Gson();
		Type type = new TypeToken<List<String>>(){}.getType();
		mWhiteList = (List<String>) NBSGsonInstrumentation.fromJson(gson, json, type);
	}
	
	@Override
	public boolean isEnabled(String cookieName) {
		boolean enable = false;
		// An empty or null name is always rejected.
		if(!TextUtils.isEmpty(cookieName)){
			if(!ListUtils.isEmpty(mWhiteList)){
				for(String cName : mWhiteList){
					if(cookieName.equals(cName)){
						return true;
					}
				}
			}else{
				enable = true;
			}
		}
		return enable;
	}

	/**
	 * Re-reads the whitelist so that a changed preference takes effect.
	 */
	public void updateLocalData() {
		init();
	}

}
