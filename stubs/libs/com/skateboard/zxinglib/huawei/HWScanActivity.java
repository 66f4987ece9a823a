/*
 * Stand-in for the vendor zxing scanner library's camera scan screen (com.skateboard.zxinglib, not
 * served; a camera is a device): the code is typed into a field instead, and Enter hands it to the
 * subject that the caller set, then closes the screen.
 */
package com.skateboard.zxinglib.huawei;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import io.reactivex.subjects.PublishSubject;

public class HWScanActivity extends Activity {
    private static PublishSubject<String> subject;

    public static void setSubject(PublishSubject<String> s) {
        subject = s;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (subject != null) subject.onNext(v.getText().toString());
            finish();
            return true;
        });
        setContentView(input);
    }
}
