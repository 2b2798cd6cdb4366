/*
 * A resume card row for CardListAdapter layout type 1. It inflates item_cv_card_layout into
 * itself, keeps its child views, and setData fills them from one CVInfo, including a round photo
 * and a sex icon.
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

public class CVCardItem extends RelativeLayout {
    private TextView tvTime;
    private ImageView imUserIcon;
    private TextView tvUserName;
    private ImageView imCardSex;
    private TextView tvJingyan;
    private TextView tvXueli;
    private TextView tvWeizhi;
    private TextView tvCompany;
    private TextView tvOCareers;
    private TextView cardJobTv;
    private View allJobLabel;
    private View divider;

    public CVCardItem(Context context) {
        super(context);
        init();
    }

    public CVCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CVCardItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CVCardItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls init. Inflating with this as the root attaches the layout as
     * children, so the lookups search the inflated layout.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.item_cv_card_layout, this);
        tvTime = (TextView) view.findViewById(R.id.card_time);
        imUserIcon = (ImageView) view.findViewById(R.id.card_icon);
        tvUserName = (TextView) view.findViewById(R.id.card_name);
        imCardSex = (ImageView) view.findViewById(R.id.card_sex);
        tvJingyan = (TextView) view.findViewById(R.id.jingyan_text);
        tvXueli = (TextView) view.findViewById(R.id.xueli_text);
        tvWeizhi = (TextView) view.findViewById(R.id.weizhi_text);
        tvCompany = (TextView) view.findViewById(R.id.card_company);
        tvOCareers = (TextView) view.findViewById(R.id.card_careers);
        cardJobTv = (TextView) view.findViewById(R.id.card_job);
        allJobLabel = view.findViewById(R.id.all_job_label);
        divider =  view.findViewById(R.id.divider);
    }

    /**
     * The text fields are copied straight from info. The woman icon is used only when
     * Global.isWoman accepts resSex; any other value gets the man icon.
     */
    public void setData(CVCardResult.CVInfo info, boolean isAll) {
        tvTime.setText(info.applyTime);
        tvUserName.setText(info.resName);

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
        cardJobTv.setText(info.jobTitle);
        // The photo is loaded as a circle. The sex-based default icon is passed for both image
        // arguments, so a missing or failed photo still shows a matching avatar.
        ImageLoader.downloadCircle(getContext(), info.resPhoto, getDfIcon(info), getDfIcon(info), imUserIcon);

        // Both branches set visibility, because rows are reused and a previous binding may have
        // shown or hidden the label and divider.
        if (isAll) {
            allJobLabel.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
        } else {
            allJobLabel.setVisibility(GONE);
            divider.setVisibility(GONE);
        }
    }

    /**
     * The default avatar is chosen by resSex alone, through Global.getDfIcon.
     */
    private int getDfIcon(CVCardResult.CVInfo info) {
        return Global.getDfIcon(info.resSex);
    }
}
