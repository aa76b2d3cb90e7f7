/*
 * Lays children out in rows from left to right, with mSpacing between children and between rows. A
 * child that would pass the right padding edge starts a new row. onMeasure and onLayout apply the
 * same wrap test to measured widths, so the laid-out rows match the measured size, and both skip
 * GONE children. setAdapter rebuilds the children, one view per adapter item.
 */
package com.game.cookies.publics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

// 流式布局：子View从左到右排列，放不下时换行
public class FlowLayout extends ViewGroup {

    // 子View之间的间距 8dp
    public final int mSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp is converted to pixels and rounded: at density 1.33 this gives 10.64 + 0.5 = 11.14,
        // stored as 11.
        mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width, rows do not wrap and the width is the sum of the children
        // plus spacing.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child gets this layout's width spec but an unlimited height, so it reports its
            // natural height.
            measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Example: maxWidth 300, spacing 22 and children 120, 120, 80. 120 + 22 + 120 = 262
            // fits, but 262 + 22 + 80 = 364 does not, so the 80 starts row two.
            if (lineWidth > 0 && lineWidth + mSpacing + w > maxWidth) {
                // 换行
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + mSpacing;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x already includes the trailing spacing, so x + w > maxRight is the same test as
        // onMeasure's lineWidth + mSpacing + w > maxWidth.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > left padding check keeps a child wider than the row on its own row, instead
            // of wrapping before it and leaving an empty row.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
