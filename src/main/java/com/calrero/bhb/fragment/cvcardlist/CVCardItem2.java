/*
 * A resume card row for any CardListAdapter layout type other than 1. Unlike CVCardItem, it has an
 * unread badge, and the apply time, job title and divider appear only when the list is in all
 * mode. setData chooses these parts from two flags and then fills the applicant fields and the
 * round photo. setTvRead changes the alpha of the text fields together, with setInfoNormal at 1.0
 * and setInfoRead at 0.6.
 */
package com.calrero.bhb.fragment.cvcardlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrero.bhb.Global;
import com.calrero.bhb.R;
import com.calrero.bhb.net.result.CVCardResult;
import com.calrero.bhb.util.glide.ImageLoader;

public class CVCardItem2 extends RelativeLayout {
    private TextView tvTime;
    private ImageView imUserIcon;
    private TextView tvUserName;
    private ImageView imCardSex;
    private TextView tvJingyan;
    private TextView tvXueli;
    private TextView tvWeizhi;
    private TextView tvCompany;
    private TextView tvOCareers;
    private ImageView cardLabel;
    private TextView cardJobTv;
    private View dividerView;
    private View timeParent;

    public CVCardItem2(Context context) {
        super(context);
        init();
    }

    public CVCardItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CVCardItem2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CVCardItem2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflated with this as the root, so the child lookups search item_cv_card_layout2.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.item_cv_card_layout2, this);
        tvTime = (TextView) view.findViewById(R.id.card_time);
        imUserIcon = (ImageView) view.findViewById(R.id.card_icon);
        tvUserName = (TextView) view.findViewById(R.id.card_name);
        imCardSex = (ImageView) view.findViewById(R.id.card_sex);
        tvJingyan = (TextView) view.findViewById(R.id.jingyan_text);
        tvXueli = (TextView) view.findViewById(R.id.xueli_text);
        tvWeizhi = (TextView) view.findViewById(R.id.weizhi_text);
        tvCompany = (TextView) view.findViewById(R.id.card_company);
        tvOCareers = (TextView) view.findViewById(R.id.card_careers);
        cardLabel = (ImageView) view.findViewById(R.id.card_img_label);
        cardJobTv = (TextView) view.findViewById(R.id.card_job);
        dividerView = view.findViewById(R.id.divider);
        timeParent = view.findViewById(R.id.time_parent);
    }

    /**
     * considerIsRead comes from the adapter and is true only for the no-feedback tab. Only then
     * does an unread card (isRead false) show the badge. In every other case the badge is hidden.
     */
    public void setData(CVCardResult.CVInfo info, boolean considerIsRead, boolean isAll) {
        if (considerIsRead) {
            if (info.isRead) {
                cardLabel.setVisibility(GONE);
            } else {
                cardLabel.setVisibility(VISIBLE);
            }

        } else {
            cardLabel.setVisibility(GONE);
        }


        // In all mode, the time header, divider, job title and apply time are shown. Otherwise the
        // header and divider are hidden and the job title and time are not rewritten.
        if (isAll) {
            timeParent.setVisibility(VISIBLE);
            dividerView.setVisibility(VISIBLE);
            cardJobTv.setText(info.jobTitle);
            tvTime.setText(info.applyTime);
        } else {
            timeParent.setVisibility(GONE);
            dividerView.setVisibility(GONE);

        }
        tvUserName.setText(info.resName);

        // Same sex rule as CVCardItem: any resSex that Global.isWoman rejects shows the man icon.
        if (Global.isWoman(info.resSex)) {
            imCardSex.setImageResource(R.drawable.sex_woman);
        } else {
            imCardSex.setImageResource(R.drawable.sex_man);
        }
        tvJingyan.setText(info.resWorkYears);
        tvXueli.setText(info.resEdulevelName);
        tvWeizhi.setText(info.resDqName);
        tvCompany.setText(info.resCompany);
        tvOCareers.setText(info.resJobtitleName);
        // The same sex-based default icon is passed for both image arguments of the circle load.
        ImageLoader.downloadCircle(getContext(), info.resPhoto, getDfIcon(info), getDfIcon(info), imUserIcon);

    }

    private int getDfIcon(CVCardResult.CVInfo info) {
        return Global.getDfIcon(info.resSex);
    }

    private void setInfoNormal() {
        setTvRead(1.0f);
    }

    private void setInfoRead() {
        setTvRead(0.6f);
    }

    /**
     * Applies one alpha to all seven text fields. For example, 0.6 dims the name, details,
     * company, careers and job title together.
     */
    private void setTvRead(float value) {
        tvUserName.setAlpha(value);
        tvJingyan.setAlpha(value);
        tvXueli.setAlpha(value);
        tvWeizhi.setAlpha(value);
        tvCompany.setAlpha(value);
        tvOCareers.setAlpha(value);
        cardJobTv.setAlpha(value);
    }
}
