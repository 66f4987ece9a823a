/* Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served); written from the app's calls. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import e.c.b.a;
import java.util.List;

/** A dialog with the custom layout above one wheel of options; returnData reports the wheel's option. */
public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final NumberPicker wheel;
    private final OnOptionsSelectListener listener;
    private int selected = 0;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, int textColor, int textSize) {
        this.listener = listener;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(custom);
            if (customListener != null) customListener.customLayout(custom);
        }
        wheel = new NumberPicker(context);
        wheel.setTextColor(textColor);
        wheel.setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
        root.addView(wheel);
        dialog.setContentView(root);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setPicker(List<T> options) {
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            T o = options.get(i);
            texts[i] = o instanceof a ? ((a) o).getPickerViewText() : String.valueOf(o);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, texts.length - 1));
        if (texts.length > 0) wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(selected, wheel.getMaxValue()));
    }

    public void setSelectOptions(int option) {
        // In this stub the option is only stored and takes effect at the next setPicker; the
        // library also moves an already built wheel at once.
        selected = option;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void returnData() {
        // The second and third options are always 0 and the view is null in this stub; the library
        // reports the current items of its up to three wheels.
        listener.onOptionsSelect(wheel.getValue(), 0, 0, null);
    }
}
