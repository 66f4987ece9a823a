/*
 * Each onCreateView builds a new WebView as the whole view; with no arguments or no "url" entry it
 * stays blank.
 */
package com.ph.arch.lib.common.business.agreement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/** Shows the page of the "url" argument (agreement texts). */
class DescWebFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            // Without a client, tapped links would leave this WebView for another app.
            webViewClient = WebViewClient()
            arguments?.getString("url")?.let { loadUrl(it) }
        }
}
