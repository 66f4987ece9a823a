/* Stand-in for the JsBridge fork (com.github.lzyzsd.jsbridge with TbsBridgeWebView), which no registry serves; written from the app's calls. */
package com.github.lzyzsd.jsbridge;

/** The reply a handler sends back to the page: code 0 with data on success, -1 with msg on error. */
public class h {
    public final int code;
    public final String msg;
    public final String data;

    public h(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
