/*
 * Builds a paged grid of icon-and-label items and hands the finished view to the keyboard through
 * addFuncView. Callers chain the setters, each returning this, to set items, columns, text style,
 * indicator look and listeners, then call builder(). The icons and labels arrays become one
 * AppBean per position and are split into pages of two rows of cols items. Each page gets its own
 * AppsAdapter inside a SimpleAppsGridView, and a FuncPagerAdapter shows the pages in a ViewPager
 * linked to a CircleIndicator. A click is reported to the item listener as the current page index
 * plus the position the grid reports.
 */
package com.sellanor.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellanor.R;
import com.sellanor.XhsEmoticonsKeyBoard;
import com.sellanor.common.adapter.AppsAdapter;
import com.sellanor.common.data.AppBean;
import com.sellanor.common.widget.SimpleAppsGridView;
import com.sellanor.widget.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings are read only when builder() runs, so every setter must be called before it.
 */
public class FuncViewBuilder {
    // 有多少项
    private int[] icons;
    /**
     * Icons and labels may differ in length: the longer array sets the item count, and a missing
     * icon becomes 0 while a missing label becomes "".
     */
    private String[] labels;
    // 列数
    private int cols;
    // 字体颜色
    private int color;
    // 字体大小
    private int size;

    // 当前页
    private int mCurItemPosition;

    //指示器的半径
    private float mIndicatorRadius;
    //指示器之间的间隔
    private float mIndicatorMargin;
    //指示器默认填充色
    private int mIndicatorBackground;
    //指示器当前位置填充色
    private int mIndicatorSelectedBackground;

    /**
     * Used to inflate the layout, build the grids and adapters, and read display density in
     * init().
     */
    private Context context;
    /**
     * Receives the built view in builder().
     */
    private XhsEmoticonsKeyBoard keyBoard;

    /**
     * Optional, and checked for null on every click.
     */
    private FuncViewBuilder.OnFuncViewItemClickListener listener;
    /**
     * Passed unchanged to every page's AppsAdapter.
     */
    private OnFuncItemConvertListener convertListener;


    /**
     * init() sets the defaults here, so any setter called afterwards overrides them.
     */
    public FuncViewBuilder(Context context, XhsEmoticonsKeyBoard keyBoard) {
        this.context = context;
        this.keyBoard = keyBoard;
        init();
    }

    /**
     * Indicator sizes are in pixels scaled by screen density; at density 2.0 the radius is 8 and
     * the margin 10.
     */
    private void init() {
        this.color = Color.parseColor("#33444c");
        this.size = 12;
        this.cols = 4;


        this.mIndicatorRadius = 4 * context.getResources().getDisplayMetrics().density;
        this.mIndicatorMargin = 5 * context.getResources().getDisplayMetrics().density;
        this.mIndicatorBackground = Color.parseColor("#cccccc");
        this.mIndicatorSelectedBackground = Color.parseColor("#2299cc");
    }

    public int[] getIcons() {
        return icons;
    }

    /**
     * The array is stored, not copied, so changes made to it before builder() runs are seen.
     */
    public FuncViewBuilder setIcons(int[] icons) {
        this.icons = icons;
        return this;
    }

    public String[] getLabels() {
        return labels;
    }

    public FuncViewBuilder setLabels(String[] labels) {
        this.labels = labels;
        return this;
    }

    public FuncViewBuilder.OnFuncViewItemClickListener getListener() {
        return listener;
    }

    public FuncViewBuilder setListener(FuncViewBuilder.OnFuncViewItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public int getLabelTextColor() {
        return color;
    }

    public FuncViewBuilder setLabelTextColor(int color) {
        this.color = color;
        return this;
    }

    public int getLabelTextSize() {
        return size;
    }

    public FuncViewBuilder setLabelTextSize(int size) {
        this.size = size;
        return this;
    }

    public int getCols() {
        return cols;
    }

    /**
     * Must be non-zero, because builder() divides by cols * 2.
     */
    public FuncViewBuilder setCols(int cols) {
        this.cols = cols;
        return this;
    }

    public OnFuncItemConvertListener getConvertListener() {
        return convertListener;
    }

    public FuncViewBuilder setConvertListener(OnFuncItemConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    public float getmIndicatorRadius() {
        return mIndicatorRadius;
    }

    public FuncViewBuilder setmIndicatorRadius(float mIndicatorRadius) {
        this.mIndicatorRadius = mIndicatorRadius;
        return this;
    }

    public float getmIndicatorMargin() {
        return mIndicatorMargin;
    }

    public FuncViewBuilder setmIndicatorMargin(float mIndicatorMargin) {
        this.mIndicatorMargin = mIndicatorMargin;
        return this;
    }

    public int getmIndicatorBackground() {
        return mIndicatorBackground;
    }

    public FuncViewBuilder setmIndicatorBackground(int mIndicatorBackground) {
        this.mIndicatorBackground = mIndicatorBackground;
        return this;
    }

    public int getmIndicatorSelectedBackground() {
        return mIndicatorSelectedBackground;
    }

    public FuncViewBuilder setmIndicatorSelectedBackground(int mIndicatorSelectedBackground) {
        this.mIndicatorSelectedBackground = mIndicatorSelectedBackground;
        return this;
    }

    public int getmCurItemPosition() {
        return mCurItemPosition;
    }

    public FuncViewBuilder setmCurItemPosition(int mCurItemPosition) {
        this.mCurItemPosition = mCurItemPosition;
        return this;
    }

    /**
     * Each call inflates and adds a new view, so calling it twice adds two panels.
     */
    public void builder(){
        View view = LayoutInflater.from(context).inflate(R.layout.func_view_df, null);

        //指示器
        CircleIndicator indicator = (CircleIndicator) view.findViewById(R.id.func_indicator);
        indicator.setIndicatorBackground(mIndicatorBackground);
        indicator.setIndicatorMargin(mIndicatorMargin);
        indicator.setIndicatorRadius(mIndicatorRadius);
        indicator.setIndicatorSelectedBackground(mIndicatorSelectedBackground);

        // 内容区域
        final ViewPager pager = (ViewPager) view.findViewById(R.id.func_page_view);
        List<SimpleAppsGridView> viewList = new ArrayList<>();

        // A null array counts as empty; with both null there are no pages, the indicator is hidden
        // and an empty pager is still added.
        int iconLen = icons==null?0:icons.length;

        int labelLen = labels==null?0:labels.length;

        int maxLen = Math.max(iconLen, labelLen);

        // Each page holds two rows of cols items. The page count is rounded up: with cols 4, 10
        // items give 10/8 = 1 plus 1 for the remainder, so 2 pages, while 16 items give exactly 2.
        // A cols of 0 throws ArithmeticException here.
        int pageMax = cols * 2;
        int pageLen = maxLen / pageMax;
        pageLen += maxLen % pageMax==0?0:1;

        // With a single page or none there is nothing to switch between, so the indicator is
        // removed from layout.
        if(pageLen < 2){
            indicator.setVisibility(View.GONE);
        }else{
            indicator.setVisibility(View.VISIBLE);
        }


        for(int j=0; j<pageLen; j++) {
            SimpleAppsGridView gridView = new SimpleAppsGridView(context);
            ArrayList<AppBean> list = new ArrayList<>();
            for (int i = 0; i < pageMax; i++) {
                int position = j * pageMax + i;
                // Only the last page can be short; with 10 items and cols 4, page 1 takes
                // positions 8 and 9, then stops at 10.
                if (position >= maxLen) {
                    break;
                }
                int icon = iconLen > position ? icons[position] : 0;
                String label = labelLen > position ? labels[position] : "";

                AppBean bean = new AppBean(icon, label);
                list.add(bean);
            }
            AppsAdapter adapter = new AppsAdapter(context, list);
            adapter.setTextColor(color);
            adapter.setTextSize(size);
            adapter.setListener(convertListener);

            gridView.setAdapter(adapter, cols, new SimpleAppsGridView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if(listener != null) {
                        // Reads the pager's current item when the click happens rather than
                        // capturing j, and passes along the position the grid reports for this
                        // page's adapter.
                        listener.onItemClick(pager.getCurrentItem(), position);
                    }
                }
            });

            viewList.add(gridView);
        }

        FuncPagerAdapter funcPagerAdapter = new FuncPagerAdapter(viewList);
        pager.setAdapter(funcPagerAdapter);
        // Called after the adapter is attached, so the pager already has its pages when it is
        // linked to the indicator.
        indicator.setViewPager(pager);

        keyBoard.addFuncView(view);
    }

    /**
     * Serves views built ahead of time: instantiateItem adds the stored instance to the container
     * and returns it, so isViewFromObject can compare by identity, and destroyItem removes that
     * same instance so it can be added again later.
     */
    static class FuncPagerAdapter extends PagerAdapter {
        /**
         * The constructor replaces this initial list with the one it is given.
         */
        List<SimpleAppsGridView> lists = new ArrayList<>();

        public FuncPagerAdapter(List<SimpleAppsGridView> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = lists.get(position);
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = lists.get(position);
            container.addView(view);
            return view;
        }
    }

    /**
     * page is the pager's current item at click time.
     */
    public interface OnFuncViewItemClickListener{
        void onItemClick(int page, int position);
    }

    public interface OnFuncItemConvertListener{
        View onItemConvert(AppBean bean, View convertView, ViewGroup parent);
    }
}
