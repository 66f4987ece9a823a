/*
 * Base for popup windows that fill the screen width and wrap their content height; subclasses
 * supply the layout and wire up its views. The constructor checks the layout id, inflates it, and
 * then asks the subclass hooks, in order, for the animation style, focusability, outside-touch
 * behaviour and background. Last, it hands the content view to initWidgets. These hooks run inside
 * the base constructor, before any subclass field initializers, so overrides should not depend on
 * subclass fields.
 */
package com.ph.commonlib.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.ph.commonlib.R;

/**
 * 弹窗基类，对于一般的弹窗，应该只封装弹窗内部的逻辑，而不应关心弹出来的效果，和按钮点击事件等
 */

@SuppressWarnings({"unused"})
public abstract class BasePopWindow extends PopupWindow {
    @SuppressWarnings("unused")
    private static final String TAG_BASE = BasePopWindow.class.getSimpleName();
    protected Context mContext;

    public BasePopWindow(@NonNull Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;

        // A layout id of zero or less aborts construction, so every subclass must return a real
        // resource id.
        if (requestLayoutId() <= 0) {
            throw new IllegalArgumentException("the popWindow layoutId is illegal");
        }

        setContentView(createContainerView(context, requestLayoutId())); // 设置布局
        setAnimationStyle(requestAnimationStyle()); // 设置进入和退出的动画
        setFocusable(isFocus()); // 设置不能获取焦点,有的popWindow 需要获取焦点，所以在属性中开放让他可以修改
        setOutsideTouchable(requestOutsideTouchable()); // 设置点击popWindow区域以外部分，消失
        setBackgroundDrawable(requestBackground()); // 设置背景色
        initWidgets(getContentView());
    }

    @NonNull
    protected View createContainerView(@NonNull Context context, @LayoutRes int layoutId) {
        // Inflating with a null parent means the root element's layout params from the XML are not
        // applied, and the window's own width and height rule instead.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 设置动画
     *
     * @return 动画
     */
    @StyleRes
    protected int requestAnimationStyle() {
        return R.style.LibDialogTopAnim;
    }

    /**
     *  设置背景
     * @return  背景色，
     */
    @Nullable
    protected ColorDrawable requestBackground() {
        // Transparent by default; the Nullable return allows a subclass to set no background at
        // all.
        return new ColorDrawable(Color.TRANSPARENT);
    }

    protected abstract void initWidgets(View baseView);

    /**
     * 是否需要获得焦点
     *
     * @return boolean
     */
    protected boolean isFocus() {
        return false;
    }

    /**
     *  布局ID，必须大于0，否则构造时抛出异常
     * @return LayoutResId
     */
    @LayoutRes
    protected abstract int requestLayoutId();

    /**
     * 是否需要设置，点击外部关闭，默认打开
     * @return true 打开， false 关闭
     */
    protected boolean requestOutsideTouchable() {
        return true;
    }


}
