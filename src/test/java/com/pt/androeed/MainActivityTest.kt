/*
 * Runs MainActivity under Robolectric with the shared Api pointed at a MockWebServer, then checks
 * the WebView setup, the ad menu link, the update dialog and its button, and the cases where
 * nothing should appear. Each test builds its activity through start, which waits for all view
 * model work to finish before returning.
 */
package com.pt.androeed

import android.app.AlertDialog.BUTTON_POSITIVE
import android.os.Looper.getMainLooper
import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import com.pt.androeed.api.Api
import com.pt.androeed.api.Networking
import kotlinx.coroutines.job
import okhttp3.mockwebserver.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    // both requests get this reply, or a dropped connection for null; a crash fails the test
    private fun start(reply: String?): MainActivity {
        val server = MockWebServer()
        // Rethrowing on any thread makes a failure inside the view model's work end the test run.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> throw e }
        repeat(2) { server.enqueue(reply?.let { MockResponse().setBody(it) } ?: MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)) }
        // Rebuilt from the shared Retrofit with only the base URL changed, and set before the
        // activity exists.
        Networking.api = Networking.retrofit.newBuilder().baseUrl(server.url("/")).build().create(Api::class.java)
        val activity = buildActivity(MainActivity::class.java).setup().get()
        // Idles the main looper until the view model scope has no child jobs left, so both replies
        // are handled before any assertion.
        while (activity.viewModel.viewModelScope.coroutineContext.job.children.any()) shadowOf(getMainLooper()).idle()
        return activity
    }

    /**
     * Clicks the only menu item the activity adds and returns the URL of the started activity, or
     * null if none was started.
     */
    private fun MainActivity.openAd() = shadowOf(this).run { clickMenuItem(0); nextStartedActivity?.dataString }

    @Test
    @Config(qualifiers = "de")
    fun showsStoreSiteForDeviceLanguage() {
        val webView = shadowOf(start(null)).contentView as WebView
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals("https://androeed.de/", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun adMenuItemOpensAdLink() {
        assertEquals("http://ad.test/x", start("""{"direct_link":"http://ad.test/x","version":"5.1"}""").openAd())
    }

    @Test
    fun newerVersionShowsTextWithButtonOpeningItsUrl() {
        val activity = start("""{"version":"5.2","text":"New","url":"http://new.test/app"}""")
        val dialog = getLatestAlertDialog()
        assertEquals("New", shadowOf(dialog).message)
        // The button's listener runs from a main-looper message, hence the idle before reading the
        // started intent.
        dialog.getButton(BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals("http://new.test/app", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun noReplyOrSameVersionShowsNoAdAndNoUpdate() {
        assertNull(start(null).openAd())
        assertFalse(start("""{"version":"5.1"}""").viewModel.compareVersion("4.9", "5.1"))
        assertNull(getLatestAlertDialog())
    }
}
