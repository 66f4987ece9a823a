/* Stand-in for the JsBridge fork (com.github.lzyzsd.jsbridge with TbsBridgeWebView), which no registry serves; written from the app's calls. */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
