/*
 * Adds a watermark over an Activity's or Dialog's content. It appends a full-size FrameLayout to
 * the android.R.id.content container and gives that layout a WaterMarkDrawable as its background.
 * angle and textSize are copied into each drawable when it is created, while the spacing values
 * are read again on every draw.
 */
package watermark;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.content.Context;

import com.ph.arch.lib.base.application.BaseApplication;
import com.ph.arch.lib.logan.LoganLogger;

import java.util.List;

public class WaterMarkHelper {
    /**
     * The spacing values are in dp and are converted by DensityKt.dpToPx where used; ySpacing is
     * also divided by 4 and by 2 with integer division.
     */
    public static int xSpacing = 109;//水平方向间距,单位dp
    public static int ySpacing = 64;//垂直方向间距,单位dp
    public static int lineSpacing = 32;//行间距,单位dp
    public static int textSize = 14;//字体大小,单位sp
    /**
     * In degrees, passed to Canvas.rotate; a negative value turns the text counter-clockwise.
     */
    public static int angle = -26;//旋转角度

    public static void showOnActivity(Activity activity, List<String> texts) {
        try {
            WaterMarkDrawable drawable = new WaterMarkDrawable(activity, texts, angle, textSize);
            ViewGroup vg = (ViewGroup) activity.findViewById(android.R.id.content);
            FrameLayout content = new FrameLayout(activity);
            ViewGroup.LayoutParams relLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            content.setLayoutParams(relLp);
            // setBackground exists from API 16; on older versions the empty layer is still added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                content.setBackground(drawable);
            }
            // Added as the last child, so it sits above the existing content. Each call adds
            // another layer.
            vg.addView(content);
        } catch (Exception e) {
            LoganLogger.error("水印异常", e.getMessage());
        }

    }

    public static void showOnDialog(Dialog dialog, List<String> texts) {
        try {
            WaterMarkDrawable drawable = new WaterMarkDrawable(dialog.getContext(), texts, angle, textSize);
            // If the content container is not found, the resulting failure is caught and logged.
            ViewGroup vg = (ViewGroup) dialog.findViewById(android.R.id.content);
            FrameLayout content = new FrameLayout(dialog.getContext());
            ViewGroup.LayoutParams relLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            content.setLayoutParams(relLp);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                content.setBackground(drawable);
            }
            vg.addView(content);
        } catch (Exception e) {
            LoganLogger.error("水印异常Dialog", e.getMessage());
        }

    }

    /** The app's watermark text on the dialog. */
    public static void showOnDialog(Dialog dialog, Context context) {
        // Reads the watermark text list from BaseApplication on each call.
        showOnDialog(dialog, BaseApplication.Companion.getWaterMarkText());
    }
}
