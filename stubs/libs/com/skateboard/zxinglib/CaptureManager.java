/*
 * Stand-in for the vendor zxing scanner library (com.skateboard.zxinglib, not served): the in-page
 * capture view's manager.
 */
package com.skateboard.zxinglib;

public class CaptureManager {
    private boolean showing;

    public boolean isShowing() {
        return showing;
    }

    public void remove() {
        showing = false;
    }
}
