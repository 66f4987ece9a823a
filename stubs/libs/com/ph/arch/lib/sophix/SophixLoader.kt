package com.ph.arch.lib.sophix

import android.app.Application

/** Stand-in for the hot-fix patch loader handed to the update SDK (Sophix can't be had: no patch is ever loaded). */
class SophixLoader(val app: Application)
