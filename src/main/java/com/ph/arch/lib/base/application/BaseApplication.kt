/*
 * Sets up app-wide state at start-up: onCreate stores the application context in the companion,
 * then initialises routing, AppInitializer and two further start-up hooks in that order. The
 * companion also holds page-name lists and flags that other code reads statically.
 */
package com.ph.arch.lib.base.application

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.ph.arch.lib.base.utils.AppInitializer
import e.d.a.c
import e.h.b.a.c.b

/**
 * Application 配置基础
 *
 */
open class BaseApplication : Application(){

    companion object{
        private var includedPages : ArrayList<String> = arrayListOf()
        private var excludedPages : ArrayList<String> = arrayListOf()
        lateinit var appContext : Context
            private set

        @JvmField
        var debugMode = false

        /** Whether the factory config asks for the watermark (null until the config has loaded). */
        @JvmField
        var showWaterMark: Boolean? = false

        @JvmName("appContextOf")
        fun getAppContext(): Context = appContext

        /** The watermark lines (user, phone tail, date, shop account) that UserLoginUtil.applyPrintStyle stores. */
        fun getWaterMarkText(): ArrayList<String> = excludedPages

        fun getExcludedPages(): ArrayList<String> = excludedPages

        fun getIncludedPages(): ArrayList<String> = includedPages

        fun setExcludedPages(excluded: ArrayList<String>) { excludedPages = excluded}

        /**
         * Scans includedPages and returns false on the first exact match; any name not in that
         * list, including every name when the list is empty, yields true.
         */
        fun isPageAllowed(pageName: String):Boolean{
            includedPages.forEach {
                if (pageName == it) return false
            }
            return true
        }
    }

    open fun isDebugMode(): Boolean {
        return false
    }

    open fun initRouter(){
        // ARouter logging and debug mode are switched on before init, and only when a subclass
        // overrides isDebugMode to return true.
        if (isDebugMode()) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        if (appContext == null) {
            appContext = this
        }
        initRouter()
        AppInitializer.getInstance().init(this);
        b.c(this)
        c.a(this)
    }
}
