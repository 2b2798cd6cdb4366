/*
 * Sends real HTTP requests through `NetOperate` to an `HttpServer` on a free loopback port. The
 * server records each request body and `Cookie` header in order. It answers every path with the
 * same JSON reply, using status 500 for `/fail.json` and adding a session cookie for
 * `/login.json`. `request` resets `result`, starts the call and runs the main looper until a
 * callback stores a reply or an error. The tests then check the JSON body, the cookies sent back
 * and how a failure is reported.
 */
package com.calrero.swift.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrero.bhb.net.param.SendEmailParam;
import com.calrero.swift.application.SwiftApplication;
import com.calrero.swift.httpclient.bean.result.BaseResult;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.impl.NetOperate;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The request body, the cookies kept and sent back, and a failed reply. */
@RunWith(RobolectricTestRunner.class)
public class NetOperateTest {

    private HttpServer server;
    private String base;
    /**
     * One entry per request, in arrival order. A cookie entry is null when the request carried no
     * `Cookie` header.
     */
    private final List<String> bodies = new ArrayList<>();
    private final List<String> cookies = new ArrayList<>();
    /**
     * Written by the callbacks and polled by `request`. It is reset before each call, so a reply
     * from an earlier call is not mistaken for the current one.
     */
    private Object result;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into `base`.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            bodies.add(buf.toString(StandardCharsets.UTF_8));
            cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
            // `/fail.json` gets status 500 but the same JSON body, so the error comes from the
            // status alone.
            int status = exchange.getRequestURI().getPath().equals("/fail.json") ? 500 : 200;
            if (exchange.getRequestURI().getPath().equals("/login.json")) {
                exchange.getResponseHeaders().add("Set-Cookie", "sid=s123; Path=/");
            }
            byte[] reply = "{\"flag\":1,\"code\":\"0\",\"msg\":\"好\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls every 10 ms for up to 10 s, idling the main looper each time, since the callbacks set
     * `result` on that looper. A timeout fails with "no reply".
     */
    private Object request(String path, SendEmailParam param, String extraCookie) throws Exception {
        result = null;
        NetOperate<BaseResult> op = new NetOperate<BaseResult>(SwiftApplication.getAppContext()).url(base + path).param(param);
        if (extraCookie != null) {
            // The extra cookie is passed as an explicit header. The test below checks it is sent
            // along with any stored cookie.
            op.header(Collections.singletonMap("Cookie", extraCookie));
        }
        op.doRequest(new NetOperate.SimpleRequestCallBack<BaseResult>() {
            @Override
            public void onResponse(BaseResult r) {
                result = r;
            }

            @Override
            public void onErrorResponse(HttpErrorProxy error) {
                result = error;
            }
        }, BaseResult.class);
        long end = System.currentTimeMillis() + 10000;
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no reply", result);
        return result;
    }

    @Test
    public void bodyCarriesEscapedParamsUnderData() throws Exception {
        // Quotes, a newline, a backslash and a tab must survive the trip unchanged.
        String content = "他说 \"你好\"\n路径 C:\\tmp\t完";
        BaseResult r = (BaseResult) request("/mail.json", new SendEmailParam("r1", "a@b.example", "标题", content, null), null);
        assertEquals("好", r.getMsg());
        JsonObject body = JsonParser.parseString(bodies.get(0)).getAsJsonObject();
        JsonObject data = body.getAsJsonObject("data");
        assertEquals(content, data.get("mailContent").getAsString());
        assertEquals("r1", data.get("resId").getAsString());
        // A null parameter must be sent as JSON null, not left out. `view_id` sits at the top
        // level beside `data`.
        assertTrue(data.get("mailSignName").isJsonNull());
        assertTrue(body.has("view_id"));
    }

    @Test
    public void setCookieIsKeptAndSentBackWithExtraCookies() throws Exception {
        // The first call stores `sid=s123` from `Set-Cookie`. The second call's `Cookie` header
        // must carry it together with `vf=1`.
        request("/login.json", null, null);
        request("/next.json", null, "vf=1");
        assertTrue(cookies.get(1), cookies.get(1).contains("sid=s123"));
        assertTrue(cookies.get(1), cookies.get(1).contains("vf=1"));
        // A call without a param must still send `data` as an empty object.
        assertEquals("{}", JsonParser.parseString(bodies.get(0)).getAsJsonObject().get("data").toString());
    }

    @Test
    public void serverErrorReachesOnErrorResponse() throws Exception {
        Object r = request("/fail.json", null, null);
        assertTrue(r instanceof HttpErrorProxy);
        // A 500 status must reach `onErrorResponse` with the message "服务器错误", even though the body
        // parses as a normal reply.
        assertEquals("服务器错误", ((HttpErrorProxy) r).getMessage());
    }
}
