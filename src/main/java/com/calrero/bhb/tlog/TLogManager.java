/*
 * Collects trace entries as "type:code" strings in a shared static list and uploads them in
 * batches. addLogRequest appends one entry and, once at least BATCH_SIZE are waiting, sends a copy
 * of them all and empties the list. The upload runs asynchronously. If it fails, or the reply is
 * null or has flag 0, requeue puts that batch back at the front, ahead of newer entries. The add
 * and requeue methods synchronize on the class, so they never run at the same time.
 */
package com.calrero.bhb.tlog;

import android.content.Context;
import android.os.Build;

import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.net.param.TlogParam;
import com.calrero.swift.httpclient.bean.result.BaseResult;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.ParamHandler;
import com.calrero.swift.httpclient.inters.impl.NetOperate;

import java.util.ArrayList;
import java.util.List;

/**
 * The trace log: keeps each page ("p") or click ("c") code, and sends them to the backend in
 * batches; a batch that fails to send is kept for the next one.
 */
public class TLogManager {

    static final int BATCH_SIZE = 5;

    private static final List<String> pending = new ArrayList<>();

    public static synchronized void addLogRequest(Context context, String type, String code) {
        // For example, a page code "home" is stored as "p:home".
        pending.add(type + ":" + code);
        if (pending.size() >= BATCH_SIZE) {
            // Sends a copy, so clearing pending does not empty the batch that is still on its way.
            // A requeued batch is sent with the next add. For example, with 3 entries waiting and
            // a failed batch of 5 put back, the next add sends all 9.
            send(context, new ArrayList<>(pending));
            pending.clear();
        }
    }

    private static void send(Context context, final List<String> codes) {
        new NetOperate<BaseResult>(context).url(LPHttpApi.API_LEITING + LPHttpApi.URL_TLOG)
                .param(new TlogParam(ParamHandler.VERSION, codes, Build.BRAND, Build.MODEL))
                .doRequest(new NetOperate.SimpleRequestCallBack<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        // A null reply or one with flag 0 is treated as a failure, just like a
                        // network error.
                        if (result == null || result.flag == 0) {
                            requeue(codes);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpErrorProxy error) {
                        requeue(codes);
                    }
                }, BaseResult.class);
    }

    private static synchronized void requeue(List<String> codes) {
        pending.addAll(0, codes);
    }
}
