/* Stand-in for the JsBridge fork (com.github.lzyzsd.jsbridge with TbsBridgeWebView), which no registry serves; written from the app's calls. */
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import com.tencent.smtt.sdk.WebView;

/** Page-load listener of TbsBridgeWebView: b = shouldOverrideUrlLoading, e = onPageStarted, h = shouldOverrideKeyEvent, l = onReceivedError, p = onPageFinished. */
public class k {
    public boolean b(WebView view, String url) { return false; }
    public void e(WebView view, String url, Bitmap favicon) {}
    public boolean h(WebView view, KeyEvent event) { return false; }
    public void l(WebView view, int errorCode, String description, String failingUrl) {}
    public void p(WebView view, String url) {}
}
