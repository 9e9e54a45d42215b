/*
 * Tests the page tree on the home tab. Before each test, two published pages (Team under About)
 * and one draft are registered. Tests start HomeActivity, wait for the loading view to hide, and
 * find rows by tags built from page ids, such as "title:1" and "arrow:1". openTeam walks from the
 * top list through About's arrow into a nested list and then into Team's page screen, which two
 * tests reuse.
 */
package app.myapps

import android.view.View
import android.widget.TextView
import api.RepositoryProvider
import config.ApiSettings
import com.google.gson.Gson
import com.obbenix.app.network.APIData
import com.obbenix.app.ui.activities.HomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.BackendRule

@RunWith(RobolectricTestRunner::class)
class PageListTest {
    @get:Rule
    val rule = BackendRule()

    @Before
    fun pages() {
        // APIData is a static singleton. Clearing it stops stored data from one test reaching the
        // next.
        APIData.instance = null
        rule.backend.addPage("1", "About", "publish", 0, null, "<p>About us</p>")
        rule.backend.addPage("2", "Team", "publish", 1, "1", "<p>Our team</p>")
        // Team has parent "1", so it may appear only in About's nested list. Draft is not
        // published, so it must appear nowhere.
        rule.backend.addPage("3", "Draft", "draft", 0, null, "<p>Soon</p>")
    }

    /** The home tab's page list once it has settled on a state other than loading. */
    private fun homeList(home: HomeActivity = startHome()): View {
        val list = home.top<PageListFragment>().requireView()
        // Waits until the loading view is gone. The returned view may then show pages, no internet
        // or the error card.
        rule.awaitMain { list.tagged("loading")?.visibility == View.GONE }
        return list
    }

    /** Opens Team through About's arrow and returns the page screen. */
    private fun openTeam(): HomeChatFragment {
        val home = startHome()
        val top = homeList(home)
        assertEquals("About", (top.tagged("title:1") as TextView).text.toString())
        assertNull(top.tagged("title:3"))
        assertNull(top.tagged("title:2"))
        assertEquals(View.VISIBLE, top.tagged("arrow:1")!!.visibility)

        top.tagged("arrow:1")!!.performClick()
        val nested = home.top<PageListFragment>().requireView()
        // The arrow must push a new PageListFragment rather than refill the current one.
        assertTrue(nested !== top)
        // Team has no children, so its arrow is hidden.
        assertEquals(View.GONE, nested.tagged("arrow:2")!!.visibility)
        nested.tagged("title:2")!!.performClick()
        return home.top()
    }

    @Test
    fun publishedPagesFormATreeAndAPageOpensWithItsContent() {
        // Adding this page must not disturb the tree or cause any extra request.
        rule.backend.addPage("4", "Odd", "publish", -1, null, "<p>No level</p>") // filed under no level
        val page = openTeam()
        assertEquals("Team", page.binding.titleBar.titleView.text.toString())
        assertEquals("<p>Our team</p>", shadowOf(page.binding.webView).lastLoadDataWithBaseURL.data)
        assertEquals(View.GONE, page.binding.progressBar.visibility)
        // Only the list request is made, so the page's content shown on the screen comes from that
        // one response.
        assertEquals(listOf("GET /api/pages"), rule.backend.requests())
    }

    @Test
    fun pageScreenRechecksTheLoginOfALoggedInUser() {
        rule.backend.addUser("5", "ann@example.com", "secret", "Ann", "Lee")
        // Logs in directly through the API service and saves the result, so the page screen opens
        // with a logged-in user.
        val data = runBlocking { RepositoryProvider.getApiService().loginUser("ann@example.com", hashMapOf("password" to "secret")) }
        APIData.getInstance().saveLoginData(RuntimeEnvironment.getApplication(), Gson().toJson(data))

        openTeam()
        // The login check is sent asynchronously after the page opens, so it is awaited.
        rule.awaitMain { "GET /api/user/check" in rule.backend.requests() }
        assertTrue("GET /api/user/check" in rule.backend.requests())
    }

    @Test
    fun noNetworkShowsNoInternetAndAFailedFetchTheErrorCard() {
        rule.setOnline(false)
        val offline = homeList()
        assertEquals(View.VISIBLE, offline.tagged("no_internet")!!.visibility)
        // Offline, the list must not even request pages.
        assertFalse("GET /api/pages" in rule.backend.requests())

        rule.setOnline(true)
        // A base URL under a path the backend does not serve makes the fetch fail. That shows the
        // error card and hides the page list.
        ApiSettings.customApiBaseUrl = rule.backend.baseUrl() + "missing/"
        val failed = homeList()
        assertEquals(View.VISIBLE, failed.tagged("error")!!.visibility)
        assertEquals(View.GONE, failed.tagged("pages")!!.visibility)
    }
}
