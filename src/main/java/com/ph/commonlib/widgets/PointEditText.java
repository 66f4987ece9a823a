/*
 * EditText that reports focus, text edits and detachment to the ViewAspect tracking aspect. It
 * also records whether the latest key event came from a device other than the soft keyboard. When
 * the field gains focus, it attaches its own TextWatcher if none is registered yet, and every
 * afterTextChanged call is then forwarded to the aspect. Each report builds a JoinPoint from a
 * static part prepared once, passing this view as both this and target along with the relevant
 * argument.
 */
package com.ph.commonlib.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.gartedor.lib.tracker.point.ViewAspect;

import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;

public class PointEditText extends EditText {
    private static final JoinPoint.StaticPart setOperationEditTextStaticPart;
    private static final JoinPoint.StaticPart detachedFromWindowStaticPart;

    static {
        // Prepared once when the class loads, so each callback only has to build a join point from
        // a static part rather than describe the method again.
        Factory factory = new Factory("PointEditText.java", PointEditText.class);
        setOperationEditTextStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setOperationEditText", "com.ph.commonlib.widgets.PointEditText",
                        "com.ph.commonlib.widgets.PointEditText", "view", "", "void"), 85);
        detachedFromWindowStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "detachedFromWindow", "com.ph.commonlib.widgets.PointEditText",
                        "com.ph.commonlib.widgets.PointEditText", "view", "", "void"), 101);
    }

    private boolean isGunInput = false;

    public PointEditText(Context context) {
        super(context);
    }

    public PointEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PointEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Called after the superclass detach, so the aspect hears of it once the view is already
        // off the window.
        detachedFromWindow(this);
    }

    // 通知埋点切面：控件已从窗口移除
    public void detachedFromWindow(PointEditText view) {
        ViewAspect.aspectOf().afterPdaDetachedFromWindow(Factory.makeJP(detachedFromWindowStaticPart, this, this, view));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 非虚拟键盘产生的按键事件视为扫码枪输入
        try {
            // Any key from a device not named Virtual sets the flag, so hardware scanner keys mark
            // the input as gun input. If reading the device throws, for example when getDevice
            // returns null, the flag keeps its previous value and the event is still dispatched.
            if ("Virtual".equalsIgnoreCase(event.getDevice().getName())) {
                isGunInput = false;
            } else {
                isGunInput = true;
            }
        } catch (Exception e) {

        }
        return super.dispatchKeyEvent(event);
    }

    @Nullable
    public ArrayList<TextWatcher> getTextWatcherListenerList() {
        try {
            // Reads TextView's private mListeners field by reflection, and callers receive the
            // view's own list. Any failure, or a field that is null or not an ArrayList, yields
            // null.
            Field fields = Class.forName("android.widget.TextView").getDeclaredField("mListeners");
            fields.setAccessible(true);
            Object object = fields.get(this);
            if (object instanceof ArrayList) {
                return (ArrayList<TextWatcher>) (ArrayList) object;
            }
        } catch (Exception ee) {

        }
        return null;
    }

    public boolean isGunInput() {
        return isGunInput;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Only gaining focus is reported; losing focus goes to the superclass alone.
        if (focused) {
            setOperationEditText(this);
        }
    }

    // 获得焦点时，若尚无文本监听则添加埋点监听，最后通知埋点切面
    public void setOperationEditText(PointEditText view) {
        JoinPoint point = Factory.makeJP(setOperationEditTextStaticPart, this, this, view);
        try {
            ArrayList<TextWatcher> txs = getTextWatcherListenerList();
            String line = "" + txs;
            // Null or empty means no watcher of any kind is registered, so the tracking watcher is
            // added at most once while the list stays readable. If another watcher already exists,
            // none is added.
            if (txs == null || txs.size() <= 0) {
                view.addTextChangedListener(textWatcher);
            }
        } finally {
            // Placed in finally so the aspect is told of the focus even if reading or adding
            // watchers throws.
            ViewAspect.aspectOf().afterPdaGetFocusMethodCall(point);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        private final JoinPoint.StaticPart afterTextChangedStaticPart;

        {
            // The anonymous watcher prepares its own static part from its runtime class, since
            // afterTextChanged belongs to that class and not to the view.
            Factory factory = new Factory("PointEditText.java", getClass());
            afterTextChangedStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "afterTextChanged", "com.ph.commonlib.widgets.PointEditText$1",
                            "android.text.Editable", "s", "", "void"), 54);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // 文本变化后通知埋点切面
        @Override
        public void afterTextChanged(Editable s) {
            // Passes the edited Editable so the aspect sees the resulting text after each change.
            ViewAspect.aspectOf().afterOnTextChangedMethodExecution(Factory.makeJP(afterTextChangedStaticPart,this,this, s));
        }
    };




}
