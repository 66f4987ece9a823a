/*
 * Supplies the app id, app secret and RSA secret that the Sophix stub base class requests, and
 * names PHApplication as the real application through the nested entry stub.
 */
package com.ixrirex.pda.application;

import androidx.annotation.Keep;

import com.ph.arch.lib.sophix.SophixStubApplication;
import com.taobao.sophix.SophixEntry;

public class HotfixApplication extends SophixStubApplication {

    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getRsaSecret() {
        return  "YOUR_RSA_SECRET";
    }

    @Keep
    @SophixEntry(PHApplication.class)
    static class RealApplicationStub {
    }
}
