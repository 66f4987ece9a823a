/*
 * Static shortcuts that route each call to the shared ToastApi from ToastManager.
 */
package toast;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class ToastUtils {

    /**
     * Resolves the string resource through ct before showing it.
     */
    public static void showRes(@NonNull Context ct, @StringRes int msgRes) {
        show(ct, ct.getString(msgRes));
    }

    public static void show(@NonNull Context ct, String msg) {
        ToastManager.getInstance().showMessage(ct, msg);
    }

    public static void showDefault(@NonNull Context ct, String msg) {
        ToastManager.getInstance().showDefaultToast(ct, msg);
    }

    /**
     * Shows a popup with a button when ct is, or directly wraps, an Activity; otherwise it shows a
     * default toast.
     */
    public static void showAction(Context ct, String msg, String btnTxt, View.OnClickListener btnListener) {
        ToastManager.getInstance().showActionToast(ct, msg, btnTxt, btnListener);
    }
}
