/* Stand-in for the JsBridge fork (com.github.lzyzsd.jsbridge with TbsBridgeWebView), which no registry serves; written from the app's calls. */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * An X5 WebView with a named-handler bridge. The page calls
 * window.AndroidBridge.send(handlerName, data, callbackId); the reply goes back through
 * window.WebViewJavascriptBridge._handleResponse(callbackId, reply). Native code calls page handlers
 * with callHandler, whose reply the page returns through send("_response", reply, callbackId).
 */
public class TbsBridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responses = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long nextId = 0;

    public TbsBridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "AndroidBridge");
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void callHandler(String name, String data, CallBackFunction function) {
        String id = "native_" + (nextId++);
        responses.put(id, function);
        evaluateJavascript("window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleMessage("
                + JSONObject.quote(name) + "," + JSONObject.quote(data) + "," + JSONObject.quote(id) + ")", null);
    }

    /** The page's entry point into the native handlers. */
    @JavascriptInterface
    public void send(final String name, final String data, final String callbackId) {
        post(() -> {
            if ("_response".equals(name)) {
                CallBackFunction function = responses.remove(callbackId);
                if (function != null) function.onCallBack(data);
                return;
            }
            BridgeHandler handler = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
            handler.handler(data, reply -> evaluateJavascript(
                    "window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleResponse("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(reply) + ")", null));
        });
    }

    public void setBridgeWebViewClientListener(final k listener) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { return listener.b(view, url); }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) { listener.e(view, url, favicon); }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) { return listener.h(view, event); }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.l(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) { listener.p(view, url); }
        });
    }

    public void setWebChromeClientListener(final l listener) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                return listener.q(view, callback, params);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) { listener.s(view, newProgress); }
        });
    }
}
