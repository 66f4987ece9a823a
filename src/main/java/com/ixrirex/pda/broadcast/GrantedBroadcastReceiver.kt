/*
 * Forwards a non-empty uuid extra from the received intent to the bus and ignores everything else
 * about the broadcast.
 */
package com.ixrirex.pda.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.ph.commonlib.bus.LiveDataBus

/**
 * Receives the login grant from the office app (action "<package>.com.yunoa.workflow.grantedLogin")
 * and hands its uuid to the verification page through the "GrantedLogin" bus key.
 */
class GrantedBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val uuid = intent?.getStringExtra("uuid")
        // A null intent, a missing extra or an empty string posts nothing, so the listener never
        // receives a blank uuid.
        if (!TextUtils.isEmpty(uuid)) {
            LiveDataBus.get().with("GrantedLogin", String::class.java).postValue(uuid)
        }
    }
}
