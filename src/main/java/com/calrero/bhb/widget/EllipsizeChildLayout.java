/*
 * Horizontal LinearLayout that, after the normal measure pass, shrinks one chosen child when all
 * children together are wider than the layout. The child index comes from the first styleable
 * attribute at inflation or from setChildIndex. onMeasure re-measures only that child and leaves
 * the other children and the layout's own size as measured.
 */
package com.calrero.bhb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calrero.bhb.R;

public class EllipsizeChildLayout  extends LinearLayout {
	
	/** 
	 * Index of the child that gets shortened when the children do not fit
	 */ 
	private int childIndex = 0;

	public EllipsizeChildLayout(Context context) { 
		super(context);
		init(null);
	}

	public EllipsizeChildLayout(Context context, AttributeSet attrs) { 
		super(context, attrs);
		init(attrs);
	}

	public EllipsizeChildLayout(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) { 
		if (attrs != null) { 

			final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.EllipsizeChildLayout); 
			if (array != null) { 
				// Reads the first attribute of the EllipsizeChildLayout styleable; without that
				// attribute the first child is the one shortened.
				childIndex = array.getInt(0, 0); 
				array.recycle();
			} 
		}

	}

	public void setChildIndex(int childIndex) { 
		// An index at or past the child count is ignored, so the previous index and layout stay.
		if (childIndex < getChildCount()) { 
			this.childIndex = childIndex; 
			requestLayout(); 
		} 
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Vertical layouts are left exactly as LinearLayout measured them.
		if (getOrientation() == LinearLayout.VERTICAL) { 
			return; 
		} 
		int i = 0; 
		int childCount = getChildCount(); 

		// 测量当前子控件希望的布局大小
		for (i = 0; i < childCount; ++i) { 
			View child = getChildAt(i); 
			measureChild(child, widthMeasureSpec, heightMeasureSpec); 
		} 
		
		// 计算出子控件总共希望的宽度
		int childWidthCount = 0; 
		for (i = 0; i < childCount; ++i) { 
			View child = getChildAt(i); 
			childWidthCount += child.getMeasuredWidth(); 
		} 
		
		// 调整当前需要截短的子控件大小
		if (childCount != 0) { 
			// Adjust our width to fit the content 
			// 实际上在获取ParentSize时，需要找到可以做text-overflow:ellipsis; 
			// 的有效父控件，我这里取的是父控件（而在ListView中不一定是getParent） 

			final int measuredMeasureSize = getMeasuredWidth();
			// The shortened child gets the layout width minus the other children's widths, floored
			// at zero; with a 300 px layout and children 100, 150 and 120 wide, child 1 gets 300 -
			// 370 + 150 = 80.
			if (childWidthCount > measuredMeasureSize) { 

				// 得到当前需要截短的子控件的有效宽度
				final int width = Math.max(measuredMeasureSize - childWidthCount 
						+ getChildAt(childIndex).getMeasuredWidth(), 0); 

				// 重新测量当前子控件的大小 
				int widthSpec = getChildMeasureSpec( 
					MeasureSpec.makeMeasureSpec(width,
							MeasureSpec.getMode(widthMeasureSpec)), 
							getPaddingLeft() + getPaddingRight(), width);

				// Height keeps the child's current measured height, within the parent spec less
				// vertical padding.
				int heightSpec = getChildMeasureSpec(heightMeasureSpec, 
						getPaddingTop() + getPaddingBottom(), 
						getChildAt(childIndex).getMeasuredHeight()); 

				// 将重新测量得到的子控件值复制给选定的子控件 
				getChildAt(childIndex).measure(widthSpec, heightSpec); 
			}
		}
	} 
}
