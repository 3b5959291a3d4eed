/*
 * Shows the store site in a JavaScript-enabled WebView, starts a version check whose false result
 * opens a dialog linking to the newer build, and opens an ad link from the options menu.
 */
package com.pt.androeed

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient

class MainActivity : Activity() {

    val viewModel = MainViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(viewModel.url)
        setContentView(webView)

        // Registered before checkCurrentVersion so no result is missed; currentVersion must be set
        // whenever false arrives.
        viewModel.liveDataIsCurrentVersion.observeForever {
            if (!it) AlertDialog.Builder(this)
                .setMessage(viewModel.currentVersion!!.text)
                .setPositiveButton(android.R.string.ok) { _, _ -> open(viewModel.currentVersion!!.url) }
                .show()
        }
        viewModel.checkCurrentVersion()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add("Ad")
        return true
    }

    /**
     * Every menu item lands here; with no ad link the click does nothing yet still counts as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        viewModel.urlReklama?.let { open(it) }
        return true
    }

    private fun open(link: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
}
