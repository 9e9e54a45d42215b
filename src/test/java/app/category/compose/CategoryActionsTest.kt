/*
 * Drives the category screen's refresh, retry and time-out actions against a real
 * AMSCategoryComposeView under Robolectric and records the listener calls in order. Connectivity
 * is faked by giving the active network capabilities with or without a cellular transport; each
 * test then checks the listener calls, the view's tagStyle, the offline view's visibility and the
 * loading flag.
 */
package app.category.compose

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.compose.runtime.mutableStateOf
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.appmysite.baselibrary.tagsCat.AMSCategoryListener
import model.PageListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class CategoryActionsTest {
    /**
     * One calls list and one loading state serve every step of a test, so later asserts include
     * the calls made earlier.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val view = AMSCategoryComposeView(context)
    private val calls = mutableListOf<String>()
    private val loading = mutableStateOf(true)
    private val items = listOf(PageListItem("1", "News"), PageListItem("2", "Sport"))

    init {
        view.listener = object : AMSCategoryListener {
            override fun onRefresh() { calls += "refresh" }
            override fun onTimeOutClicked() { calls += "timeout" }
        }
    }

    private fun online(on: Boolean) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A fresh capabilities object has no transports; adding cellular is what makes the view's
        // check see the network as online.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    private fun offlineShown() = view.findViewWithTag<View>("offline").visibility == View.VISIBLE

    @Test
    fun refreshOnlineReloadsTheStyleAndTellsTheListener() {
        online(true)
        val style = TagStyle(1)
        // Online, the style is stored on the view, the listener gets one refresh and loading is
        // cleared.
        RefreshAction(style, view, items, loading).invoke()
        assertSame(style, view.tagStyle)
        assertEquals(listOf("refresh"), calls)
        assertFalse(loading.value)
    }

    @Test
    fun refreshOfflineTellsTheListenerOnlyWhenItemsAreShownAndDoesNothingWhenDisabled() {
        online(false)
        // Offline with items on screen, the listener still gets refresh, no style is stored and
        // the offline state stays hidden.
        RefreshAction(TagStyle(), view, items, loading).invoke()
        assertEquals(listOf("refresh"), calls)
        assertNull(view.tagStyle)
        assertFalse(offlineShown())

        loading.value = true
        // Offline with no items, there is no listener call, the offline state is shown and loading
        // is cleared.
        RefreshAction(TagStyle(), view, emptyList(), loading).invoke()
        assertEquals(listOf("refresh"), calls)
        assertTrue(offlineShown())
        assertFalse(loading.value)

        online(true)
        loading.value = true
        // With refreshEnabled false the action does nothing even online: the calls, the offline
        // view and loading all stay as they were.
        RefreshAction(TagStyle().apply { refreshEnabled = false }, view, emptyList(), loading).invoke()
        assertEquals(listOf("refresh"), calls)
        assertTrue(offlineShown())
        assertTrue(loading.value)
    }

    @Test
    fun retryButtonShowsOfflineStateOrReloadsAndTellsTheListener() {
        online(false)
        view.showOfflineState()
        // Retry while offline keeps the offline state and only clears the view's own loading flag.
        view.findViewWithTag<View>("offline_retry").performClick()
        assertTrue(offlineShown())
        assertEquals(emptyList<String>(), calls)
        assertFalse(view.loading.value)

        online(true)
        // Retry while online calls refresh, while the offline view stays visible.
        view.findViewWithTag<View>("offline_retry").performClick()
        assertEquals(listOf("refresh"), calls)
        assertTrue(offlineShown())

        val style = TagStyle()
        view.tagStyle = style
        // RetryAction with a style set reloads it: a second refresh, the offline view hidden and
        // the passed loading state cleared.
        RetryAction(view, loading).invoke()
        assertEquals(listOf("refresh", "refresh"), calls)
        assertFalse(offlineShown())
        assertFalse(loading.value)
    }

    @Test
    fun timeOutTapReachesTheListenerOnlyWhenOneIsSet() {
        view.showTimeOutState()
        view.findViewWithTag<View>("timeout_button").performClick()
        assertEquals(listOf("timeout"), calls)
        view.listener = null
        // With the listener removed the action does nothing and does not throw.
        OnTimeOutAction(view).invoke()
        assertEquals(listOf("timeout"), calls)
    }
}
