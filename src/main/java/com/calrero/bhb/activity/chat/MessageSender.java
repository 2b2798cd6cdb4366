/*
 * Sends chat messages to the one recipient set by setToInfo, in two stages. Each send method
 * builds an EMMessage and hands it to verifyMsg. verifyMsg shows the message in the adapter at
 * once and stores it locally as in progress. It then asks IMModel for a server signature, and only
 * after that does the message go out through MessageManager. setToInfo must come before any send,
 * because every path reads toInfo.emName. Every adapter update is posted to the main looper, and
 * each outcome ends in an adapter refresh.
 */
package com.calrero.bhb.activity.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.calrero.bhb.Global;
import com.calrero.bhb.MainApplication;
import com.calrero.bhb.message.MessageManager;
import com.calrero.bhb.model.IMModel;
import com.calrero.bhb.net.result.IMSendResult;
import com.calrero.bhb.net.result.JobInfo;
import com.calrero.bhb.net.result.UserSimpleInfo;
import com.calrero.bhb.util.LPAlert;

import org.json.JSONObject;

public class MessageSender {


    /**
     * Recipient, read when a message is built and again inside the server callback for
     * receiverKind; a null value makes the send methods throw into their catch and send nothing.
     */
    private UserSimpleInfo toInfo;
    private OnMsgSendListener listener;
    private ChatAdapter adapter;
    private IMModel imModel;
    /**
     * Bound to the main looper so adapter changes requested from SDK or network callback threads
     * run on the UI thread.
     */
    private Handler mHandler;

    /**
     * Private, so instances come only from newMessageSender; each sender stays tied to the one
     * adapter it was given.
     */
    private MessageSender(ChatAdapter chatAdapter) {
        this.adapter = chatAdapter;
        imModel = new IMModel(MainApplication.getApplication());
        mHandler = new Handler(Looper.getMainLooper());

    }

    public void setOnMsgSendListener(OnMsgSendListener listener) {
        this.listener = listener;
    }

    public static MessageSender newMessageSender(ChatAdapter chatAdapter) {
        return new MessageSender(chatAdapter);
    }

    public void setToInfo(UserSimpleInfo simpleInfo) {
        this.toInfo = simpleInfo;
    }

    /**
     * The visible body is a fixed label, and the job itself travels as jobId and jobKind in the
     * ext body. The job id, as a string, is the text sent for verification. A null jobInfo, an
     * unbound SDK or any exception ends the call without sending.
     */
    public void sendJob(JobInfo jobInfo) {
        try {
            if (jobInfo != null) {
                if (!MessageManager.getInstance().EMBindSuccess()) {
                    return;
                }
                EMMessage message = EMMessage.createTxtSendMessage("[职位]", toInfo.emName);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("jobId", jobInfo.jobId);
                jsonObject.put("jobKind", jobInfo.jobKind);
                // 13 is the job card message type
                verifyMsg(jobInfo.jobId + "", 13, jsonObject, message);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The verified text is an empty string, and the ext body starts empty until verifyMsg fills
     * it.
     */
    public void sendImg(String path) {
        try {
            if (!MessageManager.getInstance().EMBindSuccess()) {
                return;
            }
            EMMessage message = EMMessage.createImageSendMessage(path, false, toInfo.emName);
            if (message != null) {
                JSONObject jsonObject = new JSONObject();
                verifyMsg("", 1, jsonObject, message);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The same string is both the message body and the text sent for verification.
     */
    public void sendText(String result) {
        try {
            if (!MessageManager.getInstance().EMBindSuccess()) {
                return;
            }
            EMMessage message = EMMessage.createTxtSendMessage(result, toInfo.emName);
            if (message != null) {
                JSONObject jsonObject = new JSONObject();
                verifyMsg(result, 1, jsonObject, message);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs only for a message not already INPROGRESS, so a repeat call with the same object does
     * nothing. The listener fires and the row is queued for display before any network work. The
     * message is saved locally with the current time. The boolean from the first addConversation
     * is kept, and every later path calls addConversation again only if that first call returned
     * false.
     */
    private void verifyMsg(String msg, int emType, final JSONObject jsonObject, final EMMessage message) {
        if (message.status() != EMMessage.Status.INPROGRESS) {
            message.setAttribute("extType", emType);
            if (listener != null) {
                listener.onMsgSend();
            }
            // Posting puts the add on the main thread's queue whatever thread the send came from.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.addLastItem(message);
                }
            });
            // Marked INPROGRESS before the save, so the stored copy shows as sending and the check
            // above rejects re-entry.
            message.setStatus(EMMessage.Status.INPROGRESS);
            message.setMsgTime(System.currentTimeMillis());
            EMClient.getInstance().chatManager().saveMessage(message);
            final boolean inConversation = MessageManager.getInstance().addConversation(message);
            // Server verification comes first; the SDK send happens only inside success, after the
            // returned sign is attached.
            imModel.sendMsg(msg, toInfo.emName, emType, new IMModel.VerifyCallback() {
                @Override
                public void success(IMSendResult result) {
                    try {
                        // A null result.data throws here, and the catch below sends it down the
                        // failed path with the default text.
                        jsonObject.put("sign", result.data.sign);
                        jsonObject.put("saveStatus", "2");
                        jsonObject.put("messageSource", "1");
                        jsonObject.put("senderKind", Global.getUserKind() + "");
                        jsonObject.put("receiverKind", toInfo.userKind);

                        // extBody is attached only once all fields are in, so sign and both user
                        // kinds travel together.
                        message.setAttribute("extBody", jsonObject);
                        message.setMessageStatusCallback(new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                handRefresh();
                                if (!inConversation) {
                                    MessageManager.getInstance().addConversation(message);
                                }

                            }

                            @Override
                            public void onError(int i, String s) {
                                // An empty SDK error text is replaced by the default one. The text
                                // is stored on the message as failed_msg and persisted, so the row
                                // can show it after the refresh.
                                if (TextUtils.isEmpty(s)) {
                                    s = "消息发送失败，请稍后再试";
                                }
                                message.setAttribute("failed_msg", s);
                                EMClient.getInstance().chatManager().updateMessage(message);
                                handRefresh();
                                if (!inConversation) {
                                    MessageManager.getInstance().addConversation(message);
                                }

                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });
                        MessageManager.getInstance().sendMsg(message);
                    } catch (Exception e) {
                        // This calls the callback's own failed method, so a local error while
                        // building the body ends the same way as a server rejection.
                        failed("");
                    }

                }

                // Shows a toast, keeps the ext body and reason on the message, and marks it FAIL
                // with a fresh time. It then adds the conversation if the first add returned
                // false, or otherwise updates the stored copy.
                @Override
                public void failed(String result) {
                    if (TextUtils.isEmpty(result)) {
                        result = "消息发送失败，请稍后再试";
                    }
                    LPAlert.showToast(result);
                    message.setAttribute("extBody", jsonObject);
                    message.setAttribute("failed_msg", result);
                    message.setStatus(EMMessage.Status.FAIL);
                    message.setMsgTime(System.currentTimeMillis());
                    if (!inConversation) {
                        MessageManager.getInstance().addConversation(message);
                    } else {
                        EMClient.getInstance().chatManager().updateMessage(message);
                    }
                    MessageSender.this.handRefresh();
                }
            });
        }
    }

    /**
     * Posts the refresh to the main thread, so it can be called from any callback thread.
     */
    private void handRefresh() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.handRefresh();
            }
        });
    }

    /**
     * Fired once per accepted send, before the row is added and before the verification request.
     */
    public interface OnMsgSendListener {
        void onMsgSend();
    }
}
