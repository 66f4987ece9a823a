/*
 * Shows short messages either as a system Toast built from a custom layout or, when an Activity
 * can be reached, as a PopupWindow with a button anchored near the bottom of the Activity's decor
 * view. At most one popup is held: each new popup first dismisses the previous one. A delayed
 * Runnable on a shared Handler closes the popup after 3500 ms unless the button is pressed first.
 * In popup messages, text enclosed in {} is coloured and bolded. showMessage forwards to
 * showDefaultToast.
 */
package toast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ph.arch.lib.base.utils.AppInitializer;
import com.ph.arch.lib.base.utils.DensityKt;

import app.arch.base.common.ui.R;

public class ToastImpl implements ToastApi {
    private PopupWindow popupWindow;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * the instance must be created on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Held in a field so that removeCallbacks cancels the exact Runnable that postDelayed queued;
     * a fresh method reference would not match it.
     */
    private Runnable dismissAction = this::dismissDelayed;

    private void dismissDelayed() {
        dismissToast();
    }

    /**
     * Callable when nothing is shown: it then only cancels any pending auto-dismiss. If dismiss
     * throws, the reference is still cleared so the next popup starts fresh.
     */
    private void dismissToast() {
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            handler.removeCallbacks(dismissAction);
        } catch (Exception e) {
            e.printStackTrace();
            popupWindow = null;
        }
    }

    /**
     * Dismisses before calling the listener, so a popup the listener opens is not closed straight
     * away by this dismissal.
     */
    private void onCloseClicked(View.OnClickListener btnListener, View v) {
        dismissToast();
        if (btnListener != null) btnListener.onClick(v);
    }

    private void showPopup(@NonNull Context ct, String msg, View parentView, int height, String btnTxt, View.OnClickListener btnListener) {
        // Clears the previous popup and its timer; otherwise the old timer would close this new
        // popup early.
        dismissToast();
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(ct).inflate(R.layout.base_toast_click_close, null);
        int toastWidth = 0;
        int toastMarginWidth = 0;
        // Screens up to 600 dp wide get a popup 20 dp narrower than the screen with 10 dp margins;
        // wider screens get a 600 dp popup centred by equal margins. For example, at 1440 px with
        // 1 dp = 2 px, 1440 > 1200, so margin = (1440 - 1200) / 2 = 120 and width = 1440 - 240 =
        // 1200.
        if (AppInitializer.screenWidth <= DensityKt.dpToPx(600)) {
            toastWidth = AppInitializer.screenWidth - DensityKt.dpToPx(20);
            toastMarginWidth = DensityKt.dpToPx(10);
        } else {
            toastMarginWidth = (AppInitializer.screenWidth - DensityKt.dpToPx(600)) / 2;
            toastWidth = AppInitializer.screenWidth - toastMarginWidth * 2;
        }
        popupWindow = new PopupWindow(contentView, toastWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        ((TextView) popupWindow.getContentView().findViewById(R.id.txt_msg)).setText(buildSpannable(msg));
        TextView btn = popupWindow.getContentView().findViewById(R.id.txt_cancel);
        // A null or empty btnTxt keeps the button text from the layout.
        if (btnTxt != null && btnTxt.length() > 0) btn.setText(btnTxt);
        btn.setOnClickListener(v -> onCloseClicked(btnListener, v));
        // height is the vertical offset measured up from the bottom of parentView's window.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, height);
        // Closes on its own after a long toast's 3.5 s if the button is not pressed.
        handler.postDelayed(dismissAction, 3500);
    }

    /**
     * 文字样式。由{}括住的文字高亮并加粗
     */
    private SpannableString buildSpannable(String msg) {
        SpannableString spannable = new SpannableString(msg);

        // Walks the message one pair at a time. Each pass finds the first { and } in the remaining
        // tail, and t counts the characters already cut off, so start + t and end + t + 1 map back
        // to the full string with the braces included. Example "a{bc}d{e}": pass 1 has start 1 and
        // end 4, giving span 1..5; the tail becomes "d{e}" with t = 5; pass 2 has start 1 and end
        // 3, giving span 6..9.
        if (msg.contains("{") && msg.contains("}")) {
            int t = 0;
            int end = 0;
            boolean isLoop = true;
            while (msg.contains("{") && msg.contains("}") && (isLoop)) {
                //起始点
                int start = msg.indexOf("{");
                //结束点
                end = msg.indexOf("}");

                // A } before the next { stops the loop, so in "a}b{c}" nothing is styled.
                if (start < end) {
                    //设置颜色
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDE78")),
                            start + t, end + t + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    //设置粗体
                    spannable.setSpan(new StyleSpan(Typeface.BOLD),
                            start + t, end + t + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    msg = msg.substring(end + 1);
                    t += end + 1;
                } else {
                    isLoop = false;
                }
            }
        }

        return spannable;
    }

    @Override
    public void showMessage(@NonNull Context ct, String msg) {
        // Plain messages use the same custom-layout toast as showDefaultToast.
        showDefaultToast(ct, msg);
    }

    @Override
    public void showDefaultToast(@NonNull Context ct, String msg) {
        // Any exception while building or showing is swallowed, and no toast appears.
        try {
            // The Toast uses the application context, while the layout is inflated from ct.
            Toast toast = new Toast(ct.getApplicationContext());
            @SuppressLint("InflateParams") View view = LayoutInflater.from(ct).inflate(R.layout.base_toast_default, null);
            TextView textMsg = view.findViewById(R.id.txt_msg);
            // If the layout has no txt_msg view, the code falls back to a standard long toast and
            // gives it padding and a background.
            if (textMsg == null) {
                toast = Toast.makeText(ct.getApplicationContext(), msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, DensityKt.dpToPx(5));
                toast.getView().setPadding(DensityKt.dpToPx(30), DensityKt.dpToPx(20), DensityKt.dpToPx(30), DensityKt.dpToPx(20));
                toast.getView().setBackgroundResource(R.drawable.base_bg_toast);
                toast.show();
                return;
            }
            textMsg.setText(msg);
            // The custom-view path is short, while the fallback above is long.
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.setGravity(Gravity.BOTTOM, 0, DensityKt.dpToPx(18));
            toast.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void showActionToast(@NonNull Context ct, String msg, String btnTxt, View.OnClickListener btnListener) {
        // A direct Activity is checked first, then a ContextWrapper whose immediate base is an
        // Activity. Only one level is unwrapped, so deeper wrapping reaches the default toast.
        if (ct instanceof Activity) {
            Activity activity = (Activity) ct;
            showPopup(activity, msg, activity.getWindow().getDecorView(), DensityKt.dpToPx(35), btnTxt, btnListener);
        } else {
            //ContextWrapper包装的Activity
            if (ct instanceof ContextWrapper && ((ContextWrapper) ct).getBaseContext() instanceof Activity) {
                Activity activity = (Activity) ((ContextWrapper) ct).getBaseContext();
                showPopup(activity, msg, activity.getWindow().getDecorView(), DensityKt.dpToPx(35), btnTxt, btnListener);
            } else {
                // Without an Activity the button text and listener are dropped.
                showDefaultToast(ct, msg);
            }
        }
    }
}
