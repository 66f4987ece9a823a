/* Stand-in for the JsBridge fork (com.github.lzyzsd.jsbridge with TbsBridgeWebView), which no registry serves; written from the app's calls. */
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/** Chrome listener of TbsBridgeWebView: q = onShowFileChooser, s = onProgressChanged. */
public class l {
    public boolean q(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) { return false; }
    public void s(WebView view, int newProgress) {}
}
