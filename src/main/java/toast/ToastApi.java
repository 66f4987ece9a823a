/*
 * Declares the toast requests callers can make: a plain message, a default toast, and a toast with
 * an action button; ToastImpl implements them.
 */
package toast;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public interface ToastApi {

    /**
     * 普通toast。效果是屏幕最下方的文字提示
     */
    void showMessage(@NonNull Context context, String msg);

    /**
     * 默认toast
     */
    void showDefaultToast(@NonNull Context context, String msg);

    /**
     * 带按钮的提示，能取到Activity时以弹窗显示，否则显示默认toast
     */
    void showActionToast(@NonNull Context context, String msg, String btnTxt, View.OnClickListener btnListener);

}
