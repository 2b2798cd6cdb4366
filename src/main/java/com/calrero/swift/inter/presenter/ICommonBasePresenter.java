/*
 * Presenter base that lazily builds and caches three kinds of helpers: model instances keyed by
 * class name, NetOperate request wrappers bound to a view's Activity, and HTTP clients from
 * HttpClientFactory. The initClient overloads fetch or create the cached helper for a key and then
 * configure it with callbacks, result class, URL and parameters. destroy() walks each cache,
 * detaching client callbacks, cancelling NetOperates and destroying models, and then drops the
 * maps, so any later call starts again from an empty cache. Subclasses decide how a view yields an
 * Activity or Context, and how activities are started and finished.
 */
package com.calrero.swift.inter.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.inters.impl.BaseHttpClient;
import com.calrero.swift.httpclient.inters.impl.HttpCallback;
import com.calrero.swift.httpclient.inters.impl.HttpClientFactory;
import com.calrero.swift.httpclient.inters.impl.NetOperate;
import com.calrero.swift.inter.serivcemodel.RBaseModel;
import com.calrero.swift.inter.view.common.IBaseView;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches models, NetOperate instances and HTTP clients per presenter, keyed by caller-chosen
 * objects, and releases them all in destroy().
 */
public abstract class ICommonBasePresenter {

    private HashMap<Object, NetOperate> netOperates;
    private HashMap<Object, BaseHttpClient<?>> clients;

    protected static final String key = "def";

    /**
     * Declared with Object keys, but initModel only ever stores class-name strings here, so a
     * lookup by Class object would miss.
     */
    HashMap<Object, RBaseModel> models;

    /**
     * Models are cached by class name, so repeated calls return the same instance until destroy().
     * If instantiation throws, null is returned and nothing is cached, so the next call tries
     * again.
     */
    protected <T extends RBaseModel> T initModel(Class<T> classzz) {
        T t = null;
        // Created on first use and set back to null by destroy(), so a presenter reused after
        // destroy() builds fresh models.
        if (models == null) {
            models = new HashMap<>();
        }
        if (models.containsKey(classzz.getName())) {
            // The unchecked cast holds because each entry was stored under the name of the class
            // it was created from.
            t = (T) models.get(classzz.getName());
        } else {
            try {
                t = classzz.newInstance();
                models.put(classzz.getName(), t);
            } catch (Exception e) {
            }
        }
        return t;
    }

    protected abstract Activity getActivity(IBaseView baseView);

    protected abstract Context getContext(IBaseView baseView);

    /**
     * 管理NetOperate
     *
     * @param key
     * @return
     */
    protected NetOperate getClient(Object key, IBaseView view) {
        // The view is read only when a key is first seen; later calls with the same key return the
        // NetOperate bound to the first view's Activity and ignore the view passed in.
        if (netOperates == null) {
            netOperates = new HashMap<>();
        }
        NetOperate ho;
        if (netOperates.containsKey(key)) {
            ho = netOperates.get(key);
        } else {
            // The assignment inside put() both caches the new NetOperate and sets the value
            // returned below.
            netOperates.put(key, ho = new NetOperate(getActivity(view)));
        }
        return ho;

    }

    public abstract void startActivity(Context context, Intent intent);

    public abstract void finishActivity(Context context);

    /**
     * 管理BaseHttpClient
     *
     * @param key
     * @return
     */
    protected BaseHttpClient<?> getClient(Object key) {
        // This map is separate from netOperates, so one key can hold both a NetOperate and a
        // BaseHttpClient at once.
        if (clients == null) {
            clients = new HashMap<>();
        }
        BaseHttpClient<?> ho;
        if (clients.containsKey(key)) {
            ho = clients.get(key);
        } else {
            // Each new key gets its own client from the shared factory, and that client is reused
            // for the key until destroy().
            clients.put(key, ho = HttpClientFactory.getInstance().buildHttpClient());
        }
        return ho;

    }

    /**
     * 管理地址，事件，回调
     *
     * @param key
     * @param httpCallback
     * @param resultClass
     */
    protected void initClient(Object key, HttpCallback<?> httpCallback, Class<?> resultClass) {
        BaseHttpClient<?> ho = getClient(key);
        // Runs on every call, so re-initialising an existing key replaces the callback and result
        // class on the cached client.
        ho.init(httpCallback, resultClass);
    }

    protected void initClient(Object key, HttpCallback<?> httpCallback) {
        BaseHttpClient<?> ho = getClient(key);
        ho.init(httpCallback);
    }

    protected void initClient(Object key, IBaseView iBaseView, String requestEvent, NetOperate.SimpleRequestCallBack callBack, Class c, BaseParamBean paramBean) {
        NetOperate ho = getClient(key, iBaseView);
        // requestEvent is passed as the URL; the three calls are chained on the same cached
        // NetOperate.
        ho.param(paramBean).url(requestEvent).callBack(callBack, c);
    }

    public void destroy() {
        if (clients != null) {
            for (Map.Entry<Object, BaseHttpClient<?>> entry : clients.entrySet()) {
                if (entry.getValue() != null) {//资源释放
                    // Clearing the callback stops a client from calling into this presenter's
                    // callbacks once teardown has begun.
                    entry.getValue().setCallback(null);
                }
            }
            clients.clear();
            // Nulling the map rather than only clearing it lets getClient rebuild it lazily if the
            // presenter is used again.
            clients = null;
        }
        if (netOperates != null) {
            for (Map.Entry<Object, NetOperate> entry : netOperates.entrySet()) {
                if (entry.getValue() != null) {//资源释放
                    // Cancelling keeps a pending response from reaching this presenter after
                    // teardown.
                    entry.getValue().cancel();
                }
            }
            netOperates.clear();
            netOperates = null;
        }
        if (models != null) {
            for (Map.Entry<Object, RBaseModel> entry : models.entrySet()) {
                if (entry.getValue() != null) {//资源释放
                    // Models are destroyed last, after every client and NetOperate has been
                    // detached or cancelled.
                    entry.getValue().destroy();
                }
            }
            models.clear();
            models = null;
        }
    }
}
