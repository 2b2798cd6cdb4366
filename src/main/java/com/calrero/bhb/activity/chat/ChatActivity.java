/*
 * Shows a one-to-one chat with the Hyphenate user named in the intent extra. onCreate builds the
 * views and registers with the event bus and the chat manager, and onDestroy undoes both
 * registrations. When setAdapter is called through ChatView, it creates the MessageSender and
 * resolves the peer's profile, from the local cache or a network lookup. showPeer then fills in
 * the title and loads the first page of history. Until setAdapter runs, sender and adapter are
 * null, so the send and receive paths check them before use.
 */
package com.calrero.bhb.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradazo.PhotoPickerActivity;
import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.Global;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.ChatSettingsActivity;
import com.calrero.bhb.activity.JobListActivity;
import com.calrero.bhb.db.UserSimpleInfoDao;
import com.calrero.bhb.event.JobInfoSendEvent;
import com.calrero.bhb.fragment.JobListFragment;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.EMBindModel;
import com.calrero.bhb.net.result.UserSimpleInfo;
import com.calrero.bhb.util.Utils;
import com.calrero.swift.event.EventBus;
import com.calrero.swift.ptr.PtrFrameLayout;
import com.calrero.swift.ptr.PtrHandler;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.sellanor.XhsEmoticonsKeyBoard;
import com.sellanor.utils.FuncViewBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A chat with one person: the history (older pages by pulling down), arriving messages and read
 * receipts, and the input bar that sends text, emoticons, a photo or a job card.
 */
public class ChatActivity extends BaseActivity implements ChatView, EMMessageListener {

    public static final String EXTRA_EM_NAME = "em_name";
    /**
     * Number of messages each database load asks for, both for the first page in showPeer and for
     * every older page in loadOlder.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Request code that onActivityResult matches to recognise the photo picker's result.
     */
    private static final int REQUEST_PHOTO = 1;

    private ChatActivityPresenter presenter;
    private ChatAdapter adapter;
    private MessageSender sender;
    private RecyclerView list;
    private PtrFrameLayout ptr;
    private XhsEmoticonsKeyBoard keyBoard;
    /**
     * Hyphenate name of the other party, read from EXTRA_EM_NAME. It is the conversation id for
     * database loads and the sender that incoming messages are matched against.
     */
    private String peer;

    public static Intent intent(Context context, String emName) {
        // FLAG_ACTIVITY_NEW_TASK lets callers start this intent from a context that is not an
        // activity.
        return new Intent(context, ChatActivity.class).putExtra(EXTRA_EM_NAME, emName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public String getPeer() {
        return peer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        peer = getIntent().getStringExtra(EXTRA_EM_NAME);
        View bar = Global.setActionBarLayout(this, getSupportActionBar(), "", true, false, R.layout.cus_title_bar_save);
        TextView settings = (TextView) bar.findViewById(R.id.tv_menu_save);
        settings.setText(R.string.chat_settings);
        settings.setVisibility(View.VISIBLE);
        settings.setOnClickListener(v -> ChatSettingsActivity.open(this, peer));
        list = (RecyclerView) findViewById(R.id.chat_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        ptr = (PtrFrameLayout) findViewById(R.id.chat_ptr);
        ChatHeader header = new ChatHeader(this);
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                // A pull is always allowed; loadOlder ends every refresh with refreshComplete,
                // even when nothing older exists.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadOlder();
            }
        });
        keyBoard = (XhsEmoticonsKeyBoard) findViewById(R.id.chat_keyboard);
        keyBoard.getBtnSend().setOnClickListener(v -> sendText());
        // The function panel has two entries. Position 0 opens the photo picker for a result, and
        // any other position opens the job list in select mode, whose choice comes back as a
        // JobInfoSendEvent to onEvent.
        new FuncViewBuilder(this, keyBoard).setIcons(new int[]{R.drawable.func_photo, R.drawable.func_job})
                .setLabels(new String[]{getString(R.string.func_photo), getString(R.string.func_job)})
                .setListener((page, position) -> {
                    if (position == 0) {
                        startActivityForResult(new Intent(this, PhotoPickerActivity.class), REQUEST_PHOTO);
                    } else {
                        JobListActivity.openJobList(this, JobListFragment.TYPE_SELECT_JOB);
                    }
                }).builder();
        presenter = new ChatActivityPresenter(this);
        presenter.onCreate();
        // The message-listener callbacks below post to the UI thread before touching the adapter
        // or list.
        EventBus.getDefault().register(this);
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        EMClient.getInstance().chatManager().removeMessageListener(this);
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter chatAdapter) {
        adapter = (ChatAdapter) chatAdapter;
        list.setAdapter(adapter);
        sender = MessageSender.newMessageSender(adapter);
        // After every send, the list scrolls to its last item, so a new outgoing message is
        // visible.
        sender.setOnMsgSendListener(() -> list.scrollToPosition(adapter.getItemCount() - 1));
        adapter.setLoginSimpleInfo(Utils.getUserSimpleByUserId(Global.getUserId()));
        UserSimpleInfo cached = Utils.getUserSimpleByEmId(peer);
        // A cache hit shows the peer at once. Otherwise the peer is looked up by em id and the
        // result is stored in the DAO before it is shown. On failure, the title stays blank and no
        // history is loaded.
        if (cached != null) {
            showPeer(cached);
        } else {
            new EMBindModel(this).doRequestByEmId(new ModelCallback<List<UserSimpleInfo>>() {
                @Override
                public void success(List<UserSimpleInfo> users) {
                    UserSimpleInfoDao.getInstance().createOrUpdate(users);
                    // The request asks for a single id, so the first returned profile is taken as
                    // the peer.
                    showPeer(users.get(0));
                }

                @Override
                public void failed() {
                }
            }, Collections.singletonList(peer));
        }
    }

    private void showPeer(UserSimpleInfo info) {
        adapter.setOtherSimpleInfo(info);
        sender.setToInfo(info);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.tv_menu_title)).setText(info.name);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(peer);
        // A null start id loads the newest PAGE_SIZE messages, for example the latest 20 of the
        // conversation.
        adapter.addItems(conversation.loadMoreMsgFromDB(null, PAGE_SIZE));
        list.scrollToPosition(adapter.getItemCount() - 1);
    }

    /** The page of messages before the oldest shown. */
    private void loadOlder() {
        // The oldest shown message is the anchor for the next page. If the adapter is missing or
        // empty, the anchor is null, older stays empty and the pull just completes. Example: with
        // 20 messages shown, the first one's id fetches up to 20 messages before it.
        String oldest = adapter == null || adapter.isEmpty() ? null : adapter.getItem(0).getMsgId();
        List<EMMessage> older = oldest == null ? new ArrayList<EMMessage>()
                : EMClient.getInstance().chatManager().getConversation(peer).loadMoreMsgFromDB(oldest, PAGE_SIZE);
        if (!older.isEmpty()) {
            adapter.addItems(older);
        }
        ptr.refreshComplete();
    }

    private void sendText() {
        EditText input = keyBoard.getEtChat();
        String text = input.getText().toString();
        // Whitespace-only input is not sent, but accepted text is sent untrimmed. The input is
        // cleared only after a send.
        if (!TextUtils.isEmpty(text.trim()) && sender != null) {
            sender.sendText(text);
            input.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && sender != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
            if (photos != null && !photos.isEmpty()) {
                // Only the first selected photo is sent.
                sender.sendImg(photos.get(0));
            }
        }
        // The keyboard resets after every result, including cancelled and unrelated ones.
        keyBoard.reset();
    }

    /** A job picked in the job list goes as a job card. */
    public void onEvent(JobInfoSendEvent event) {
        if (sender != null) {
            sender.sendJob(event.info);
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        runOnUiThread(() -> {
            for (EMMessage message : messages) {
                // Messages from any sender other than the peer are skipped.
                if (peer.equals(message.getFrom()) && adapter != null) {
                    adapter.addLastItem(message);
                    list.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        runOnUiThread(() -> {
            for (EMMessage message : messages) {
                if (adapter != null) {
                    // Receipts are not filtered by peer; the adapter matches each one by message
                    // id.
                    adapter.handAcked(message.getMsgId());
                }
            }
        });
    }
}
