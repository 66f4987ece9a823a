/*
 * Base activity that disables the toolbar and lazily provides a UserViewModel scoped to this
 * activity.
 */
package com.ixrirex.pda.ui

import androidx.lifecycle.ViewModelProviders
import com.ph.arch.lib.common.business.repository.UserViewModel
import com.ph.commonlib.base.PDABaseLoadingActivity

abstract class AppBaseActivity : PDABaseLoadingActivity() {

    override fun isCurrentToolbarEnable(): Boolean {
        return false
    }

    /**
     * The getter is renamed so it does not clash with getUserViewModel below; NONE skips locking,
     * so the lazy value expects single-thread access.
     */
    @get:JvmName("userViewModel")
    val userViewModel: UserViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    fun getUserViewModel(): UserViewModel = userViewModel
}
