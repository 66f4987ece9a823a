/*
 * Vertical LinearLayout that inflates the home toolbar layout into itself, sizes a top spacer to
 * the status bar height, and forwards taps on the refresh text to a registered callback. Both
 * constructors lead to initView, so the child views are found once, during construction.
 * getToolbar and getTvRefresh hand them to the host to configure. Only one ClickCallback is held,
 * and each setCallbackListener call replaces the previous one.
 */
package com.ixrirex.pda.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ixrirex.pda.main.LayoutRes2;
import com.ixrirex.pda.main.ViewIds;
import com.ph.commonlib.utils.StatusBarUtil;

/**
 * @Packagename: com.ixrirex.pda.main.widget
 * @ClassName: HomeToolBarView.java
 * @Description: 主页Toolbar
 */
public class HomeToolBarView extends LinearLayout {

    // 顶部padding高度
    private int statusBarHeight = 0;

    /**
     * Spacer whose height is set to the status bar height so the toolbar sits below the status
     * bar.
     */
    View holderView;
    TextView tvRefresh;
    Toolbar toolbar;

    private ClickCallback callbackListener = null;

    public HomeToolBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeToolBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Attaching to this makes the inflated views children of this layout, so the findViewById
        // calls below search them.
        LayoutInflater.from(getContext()).inflate(LayoutRes2.home_toolbar_layout, this, true);

        holderView = findViewById(ViewIds.holder_top_view);
        tvRefresh = (TextView) findViewById(ViewIds.tv_refresh);
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);

        if(statusBarHeight == 0) {
            statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        }
        ViewGroup.LayoutParams layoutParams = holderView.getLayoutParams();
        // The existing params object is changed directly during construction, before the view is
        // first measured.
        layoutParams.height = statusBarHeight;

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before any listener is set, or after it is cleared with null, do
                // nothing.
                if(callbackListener != null) {
                    callbackListener.callback();
                }
            }
        });
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getTvRefresh() {
        return tvRefresh;
    }

    public void setCallbackListener(ClickCallback callbackListener) {
        this.callbackListener = callbackListener;
    }

    public interface ClickCallback{
        void callback();
    }
}
