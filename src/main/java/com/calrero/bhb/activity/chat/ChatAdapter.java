/*
 * Displays Hyphenate chat messages in a RecyclerView, choosing a row kind for each message.
 * getMultiItemViewType maps a message's type, direction and integer extType attribute to a
 * view-type constant. getLayoutId and getHolder turn that constant into a layout and a holder, and
 * convert recomputes it to cast the holder and bind it with either the logged-in user's info or
 * the other party's. Messages come in through addItems(List), which sorts a batch oldest-first and
 * puts it at the top, or through addLastItem, which appends one.
 */
package com.calrero.bhb.activity.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.chat.holder.EmptyMsgHolder;
import com.calrero.bhb.activity.chat.holder.OtherImgHolder;
import com.calrero.bhb.activity.chat.holder.OtherJobCardHolder;
import com.calrero.bhb.activity.chat.holder.OtherResumeHolder;
import com.calrero.bhb.activity.chat.holder.OtherTextHolder;
import com.calrero.bhb.activity.chat.holder.PhoneNumHolder;
import com.calrero.bhb.activity.chat.holder.SelfImgHolder;
import com.calrero.bhb.activity.chat.holder.SelfJobCardHolder;
import com.calrero.bhb.activity.chat.holder.SelfTextHolder;
import com.calrero.bhb.adapter.MultiItemTypeSupport;
import com.calrero.bhb.adapter.MultiTypeRecyclerAdapter;
import com.calrero.bhb.net.result.UserSimpleInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 注意一下，我们产品有一个概念是这样的：
 * other指的是除本产品用户登陆人以外的人
 * 一定要区别于自己感受的对方~
 *
 */
public class ChatAdapter extends MultiTypeRecyclerAdapter<EMMessage> implements MultiItemTypeSupport<EMMessage> {
    /**
     * 自己普通消息
     */
    public static final int ITEM_SELF_NORMAL = 1;

    /**
     * 这里的item_other的位置，意思是非本环信登陆人的消息
     */
    public static final int ITEM_OTHER_NORMAL = 2;

    /**
     * 自己简历名片消息
     */
    public static final int ITEM_CARD_SELF = 3;

    /**
     * 对象简历名片消息
     */
    public static final int ITEM_CARD_OTHER = 4;

    /**
     * 交换手机号
     */
    public static final int ITEM_CARD_PHONE = 6;

    /**
     * 自己图片消息
     */
    public static final int ITEM_IMG_SELF = 7;

    /**
     * oher图片消息
     */
    public static final int ITEM_IMG_OTHER = 8;

    /**
     * 未知类型
     */
    public static final int ITEM_UNKNOWN = 9;

    /**
     * 对方简历
     */
    public static final int ITEM_OTHER_RESUME = 10;

    /**
     * Passed to every holder constructor so each row can use the hosting Activity.
     */
    private Activity activity;

    public ChatAdapter(Activity context) {
        super(context);
        this.activity = context;
    }

    /**
     * Both stay null until their setter runs; convert hands otherInfo to other-party, phone and
     * unknown rows and selfInfo to the logged-in user's rows.
     */
    private UserSimpleInfo otherInfo;
    private UserSimpleInfo selfInfo;

    /**
     * 设置对方简要信息
     *
     * @param otherInfo
     */
    public void setOtherSimpleInfo(UserSimpleInfo otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setLoginSimpleInfo(UserSimpleInfo selfInfo) {
        this.selfInfo = selfInfo;
    }

    /**
     * This override and the other empty ones below leave the list unchanged; only addItems(List)
     * and addLastItem add messages.
     */
    @Override
    public void setItems(List<EMMessage> mDatas) {
    }

    @Override
    public void addItems(int position, List<EMMessage> mDatas) {
    }

    @Override
    public void addFirstItem(EMMessage item) {
    }

    @Override
    public void addLastItem(EMMessage item) {
        super.addLastItem(item);
    }

    @Override
    public void addItems(List<EMMessage> mDatas) {
        // Sorts the caller's list in place, then calls the superclass two-argument addItems
        // directly, bypassing the empty override above, so the whole batch lands at position 0
        // ahead of the rows already shown.
        sort(mDatas);
        super.addItems(0, mDatas);
    }

    @Override
    public void addItem(EMMessage mData) {
    }

    /**
     * 按时间升序
     *
     * @param originalSource
     */
    private void sort(List<EMMessage> originalSource) {
        Collections.sort(originalSource, new Comparator<EMMessage>() {
            @Override
            public int compare(EMMessage lhs, EMMessage rhs) {
                // Ascending by getMsgTime: lhs 1000 and rhs 2000 gives -1, so lhs comes first;
                // equal times give 0, and because Collections.sort is stable they keep their input
                // order.
                return rhs.getMsgTime() == lhs.getMsgTime() ? 0 : rhs.getMsgTime() < lhs.getMsgTime() ? 1 : -1;
            }
        });
    }

    @Override
    public MultiItemTypeSupport getMultiItemTypeSupport() {
        // The adapter is its own MultiItemTypeSupport, so the base class consults the view-type,
        // layout and holder methods below.
        return this;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Each constant must map to the layout its holder in getHolder expects; any unmatched
        // type, ITEM_UNKNOWN included, gets the empty-message layout.
        return viewType == ITEM_SELF_NORMAL ? R.layout.item_chat_self :
                viewType == ITEM_OTHER_NORMAL ? R.layout.item_chat_other :
                        viewType == ITEM_CARD_SELF ? R.layout.item_chat_self_cv_card :
                                viewType == ITEM_CARD_OTHER ? R.layout.item_chat_other_cv_card :
                                        viewType == ITEM_CARD_PHONE ? R.layout.item_chat_phone_num :
                                                viewType == ITEM_IMG_SELF ? R.layout.item_chat_self_img :
                                                        viewType == ITEM_IMG_OTHER ? R.layout.item_chat_other_img :
                                                                viewType == ITEM_OTHER_RESUME ? R.layout.item_chat_other_resume : R.layout.item_chat_empty;
    }

    @Override
    public int getMultiItemViewType(int position) {
        EMMessage msg = getItem(position);
        EMMessage.Type msgType = msg.getType();
        EMMessage.Direct msgDir = msg.direct();
        // Only text and image messages get specific rows; every other message type becomes
        // ITEM_UNKNOWN.
        if (msgType == EMMessage.Type.TXT) {

            try {
                // If reading extType throws, the catch below turns the row into ITEM_UNKNOWN
                // instead of failing the bind.
                int msgExtType = msg.getIntAttribute("extType");
                if (msgExtType == 1) {
                    // Direction picks the side: RECEIVE maps to the other party's row, any other
                    // direction to the logged-in user's.
                    return msgDir == EMMessage.Direct.RECEIVE ? ITEM_OTHER_NORMAL : ITEM_SELF_NORMAL;
                } else if (msgExtType == 7 ||
                        msgExtType == 8 ||
                        msgExtType == 13) {
                    // For example extType 7 received gives ITEM_CARD_OTHER (4) and sent gives
                    // ITEM_CARD_SELF (3); 8 and 13 behave the same way.
                    return msgDir == EMMessage.Direct.RECEIVE ? ITEM_CARD_OTHER : ITEM_CARD_SELF;
                } else if (msgExtType == 18 || msgExtType == 6) {
                    // Direction is ignored here: extType 18 or 6 always shows the other party's
                    // resume row.
                    return ITEM_OTHER_RESUME;
                } else if (msgExtType == 17) {
                    // Also independent of direction: extType 17 renders as other-party text even
                    // when sent.
                    return ITEM_OTHER_NORMAL;
                } else {
                    return ITEM_UNKNOWN;
                }
            } catch (Exception e) {
                return ITEM_UNKNOWN;
            }


        } else if (msgType == EMMessage.Type.IMAGE) {
            return msgDir == EMMessage.Direct.RECEIVE ? ITEM_IMG_OTHER : ITEM_IMG_SELF;
        } else {
            return ITEM_UNKNOWN;
        }
    }

    @Override
    public RecyclerView.ViewHolder getHolder(View view, int viewType) {
        // Holder choice must mirror getLayoutId, since each holder wraps the view inflated from
        // that layout; unmatched types get EmptyMsgHolder.
        return viewType == ITEM_SELF_NORMAL ? new SelfTextHolder(activity, view) :
                viewType == ITEM_OTHER_NORMAL ? new OtherTextHolder(activity, view) :
                        viewType == ITEM_CARD_SELF ? new SelfJobCardHolder(activity, view) :
                                viewType == ITEM_CARD_OTHER ? new OtherJobCardHolder(activity, view) :
                                        viewType == ITEM_CARD_PHONE ? new PhoneNumHolder(activity, view) :
                                                viewType == ITEM_IMG_SELF ? new SelfImgHolder(activity, view) :
                                                        viewType == ITEM_IMG_OTHER ? new OtherImgHolder(activity, view)
                                                                : viewType == ITEM_OTHER_RESUME ? new OtherResumeHolder(activity, view) : new EmptyMsgHolder(activity, view);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the view type for this position and casts the holder to match, so this chain,
        // getHolder and getMultiItemViewType must agree or the cast throws ClassCastException.
        if (getMultiItemViewType(position) == ITEM_SELF_NORMAL) {
            ((SelfTextHolder) holder).convert(selfInfo, this, position);
        } else if (getMultiItemViewType(position) == ITEM_OTHER_NORMAL) {
            ((OtherTextHolder) holder).convert(otherInfo, this, position);
        } else if (getMultiItemViewType(position) == ITEM_CARD_SELF) {
            ((SelfJobCardHolder) holder).convert(selfInfo, this, position);
        } else if (getMultiItemViewType(position) == ITEM_CARD_OTHER) {
            ((OtherJobCardHolder) holder).convert(otherInfo, this, position);
        } else if (getMultiItemViewType(position) == ITEM_CARD_PHONE) {
            ((PhoneNumHolder) holder).convert(otherInfo, this, position);
        } else if (getMultiItemViewType(position) == ITEM_IMG_SELF) {
            ((SelfImgHolder) holder).convert(selfInfo, this, position);
        } else if (getMultiItemViewType(position) == ITEM_IMG_OTHER) {
            ((OtherImgHolder) holder).convert(otherInfo, this, position);
        } else if (getMultiItemViewType(position) == ITEM_OTHER_RESUME) {
            ((OtherResumeHolder) holder).convert(otherInfo, this, position);
        } else {
            ((EmptyMsgHolder) holder).convert(otherInfo, this, position);
        }
    }


    public void handRefresh() {
        notifyDataSetChanged();
    }

    /**
     * 处理已读回执
     *
     * @param id
     */
    public void handAcked(String id) {
        // The id is not used; any ack triggers the same full refresh as handRefresh.
        notifyDataSetChanged();
    }

}
