/*
 * Stand-in for the instant-messaging SDK (com.hyphenate), which no registry serves: one message,
 * its body, direction, status and typed attributes.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds one message, with a random UUID id and a type, direction, sender, recipient and body that
 * are fixed at creation, plus a time, status, read flag and attribute map that can change. The
 * send factories take the client's current user as the sender. onSent and onFailed reach the
 * status callback only when one is set. The typed getters throw, or return the default, when the
 * key holds a value of another type.
 */
public class EMMessage {

    public enum Type {TXT, IMAGE}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    private final String msgId = UUID.randomUUID().toString();
    private final Type type;
    private final Direct direct;
    private final String from;
    private final String to;
    private final EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    private long msgTime = System.currentTimeMillis();
    private Status status = Status.CREATE;
    private boolean acked;
    private EMCallBack statusCallback;

    EMMessage(Type type, Direct direct, String from, String to, EMMessageBody body) {
        this.type = type;
        this.direct = direct;
        this.from = from;
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String toUser) {
        return new EMMessage(Type.TXT, Direct.SEND, EMClient.getInstance().getCurrentUser(), toUser, new EMTextMessageBody(content));
    }

    public static EMMessage createImageSendMessage(String path, boolean sendOriginal, String toUser) {
        return new EMMessage(Type.IMAGE, Direct.SEND, EMClient.getInstance().getCurrentUser(), toUser, new EMImageMessageBody(path, path));
    }

    /** A text message from someone, as the network brings it (this stand-in's own factory). */
    public static EMMessage createTxtReceiveMessage(String content, String from) {
        EMMessage message = new EMMessage(Type.TXT, Direct.RECEIVE, from, EMClient.getInstance().getCurrentUser(), new EMTextMessageBody(content));
        message.setStatus(Status.SUCCESS);
        return message;
    }

    void onFailed(int code, String error) {
        if (statusCallback != null) {
            statusCallback.onError(code, error);
        }
    }

    void setAcked(boolean acked) {
        this.acked = acked;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    void onSent() {
        if (statusCallback != null) {
            statusCallback.onSuccess();
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isAcked() {
        return acked;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    /**
     * Throws for a key the message does not carry.
     */
    public int getIntAttribute(String key) throws Exception {
        Object value = attributes.get(key);
        if (!(value instanceof Integer)) {
            throw new Exception("no int attribute " + key);
        }
        return (Integer) value;
    }

    public JSONObject getJSONObjectAttribute(String key) throws Exception {
        Object value = attributes.get(key);
        if (!(value instanceof JSONObject)) {
            throw new Exception("no JSON attribute " + key);
        }
        return (JSONObject) value;
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
