/*
 * Reserves a fixed band under every RecyclerView item and paints a drawable divider in it,
 * spanning the list's width inside its horizontal padding. A constructor resolves the drawable and
 * converts the size to pixels once. getItemOffsets then makes the space and onDrawOver fills it on
 * each draw pass. Both read the same height, so the divider and the gap line up.
 */
package com.ph.commonlib.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.commonlib.R;

import common.helper.base.app.ext.display.DimensionUtils;

public class LinearDrawableItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private int mDividerHeight;

    public LinearDrawableItemDecoration(Context context, float dp) {
        // Always uses the library's default divider drawable, with the dp size converted to pixels
        // once here.
        mDivider = ContextCompat.getDrawable(context, R.drawable.lib_line_default_divider);
        mDividerHeight = DimensionUtils.dpToPx( dp);
    }

    public LinearDrawableItemDecoration(Context context, Drawable divider, int size) {
        // A null divider falls back to the same default drawable as the other constructor.
        if (divider == null) {
            mDivider = ContextCompat.getDrawable(context, R.drawable.lib_line_default_divider);
        } else {
            mDivider = divider;
        }
        mDividerHeight = DimensionUtils.convertToPx( size);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom is offset, so the first item gets no gap above it and the last item
        // still gets one below.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();// 获取内边距
        int right = parent.getWidth() - parent.getPaddingRight(); // 获取有效宽度
        int childCount = parent.getChildCount(); // 获取item view的个数
        for (int i = 0; i < childCount; i++) {  // 绘制所有的item view
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child bottom of 200, a bottomMargin of 8 and a height of 2 give a divider
            // from 208 to 210, which lies inside the offset band.
            int top = child.getBottom() + params.bottomMargin; // 计算分隔线的顶部位置
            int bottom = top + mDividerHeight; // 计算分隔线的底部位置
            mDivider.setBounds(left, top, right, bottom); // 设置分隔线的位置
            mDivider.draw(c); // 绘制分隔线
        }
    }
}
