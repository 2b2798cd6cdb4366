/*
 * Draws a centred row of circles, one for each page of the attached ViewPager, and repaints
 * whenever a page is selected; the current page's circle takes the selected colour. The height is
 * forced to one diameter plus two margins, while the width is left to the parent.
 */
package com.sellanor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current page's filled with the selected colour.
 */
public class CircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int background;
    private int selectedBackground;
    private float radius;
    private float margin;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorBackground(int color) {
        background = color;
    }

    public void setIndicatorSelectedBackground(int color) {
        selectedBackground = color;
    }

    public void setIndicatorRadius(float radius) {
        this.radius = radius;
    }

    public void setIndicatorMargin(float margin) {
        this.margin = margin;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is exactly 2·radius + 2·margin, so radius 5 and margin 4 give 18px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (radius * 2 + margin * 2), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float step = radius * 2 + margin;
        // Centres the row, which is count·step minus the last margin wide. With width 100, radius
        // 5, margin 4 and count 3, step is 14, the row is 38 wide and the centres fall at
        // (100−42+4)/2+5 = 36, then 50 and 64.
        float x = (getWidth() - step * count + margin) / 2 + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? selectedBackground : background);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
