/*
 * Gives home-page activities a single HomeViewModel, scoped to the activity and created on the
 * first getViewModel() call, so it survives configuration changes.
 */
package com.ixrirex.pda.main.ui

import androidx.lifecycle.ViewModelProviders
import com.ixrirex.pda.main.vm.HomeViewModel
import com.ixrirex.pda.ui.AppBaseActivity

/**
 * The home page's base: the user view model (from AppBaseActivity) and the home view model.
 */
abstract class AppBaseMainActivity : AppBaseActivity() {
    private val homeViewModel: HomeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(HomeViewModel::class.java)
    }

    fun getViewModel(): HomeViewModel = homeViewModel
}
