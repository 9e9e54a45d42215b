/*
 * Drives the tags tab of the home screen against the test backend in BackendRule. Before each test
 * the backend is seeded with one user and two tags. Each test goes through openTags, which may
 * save a login, stores the tags layout setting and then selects the tags item in the bottom bar,
 * so the login and settings are in place before the home screen starts. The full layout is checked
 * by clicking tag views found by their tags. The paged layout is checked through its paging
 * snapshot and the backend's request log. The signed-out and offline cases are checked by what is
 * and is not requested or shown.
 */
package app.myapps

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import api.RepositoryProvider
import com.google.gson.Gson
import com.obbenix.app.network.APIData
import kotlinx.coroutines.runBlocking
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obbenix.app.R
import com.obbenix.app.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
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
class TagsTest {
    @get:Rule
    val rule = BackendRule()

    @Before
    fun tags() {
        // User 7 is the account openTags logs in with, and both tags belong to it, so a signed-in
        // tags screen should list exactly Tech and then Travel.
        rule.backend.addUser("7", "ann@example.com", "secret", "Ann", "Lee")
        rule.backend.addTag("7", "t1", "Tech")
        rule.backend.addTag("7", "t2", "Travel")
    }

    /** The tags tab, signed in as user 7 (as the login screen saves it) unless a guest, with the tags [layout]. */
    private fun openTags(layout: String, signedIn: Boolean = true): TagsFragment {
        // The login goes through the real API service against the backend, and the whole result is
        // turned into JSON before it is saved, so the saved data has the shape the login call
        // returns.
        if (signedIn) APIData.getInstance().saveLoginData(RuntimeEnvironment.getApplication(),
            Gson().toJson(runBlocking { RepositoryProvider.getApiService().loginUser("ann@example.com", hashMapOf("password" to "secret")) }))
        // Stored before the home screen starts, so the tab opened afterwards runs with this
        // layout.
        rule.storeSettings("""{"tagsSettings":{"layout":"$layout","showSearchInHeader":1}}""")
        val home = startHome()
        // Selecting the bottom-bar item is what opens the tags tab; top then returns the fragment
        // on top of the home screen, typed by this method's return type.
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_tags
        return home.top()
    }

    /**
     * A missing view (null) or a view that is not a TextView fails here with an exception rather
     * than an assertion message.
     */
    private fun text(view: View?) = (view as TextView).text.toString()

    @Test
    fun fullListOpensATagsPostsAndSearchOpensTheSearchScreen() {
        rule.backend.addPost("p1", "Hello tech", "t1")
        rule.backend.addPost("p2", "Trip notes", "t2")
        val tags = openTags("layout-2")
        val view = tags.binding.custAllTagsView
        // Waiting for the second tag's view means the whole list has been built, not just the
        // first row.
        rule.awaitMain { view.tagged("tag:t2") != null }
        assertEquals("Tech", text(view.tagged("tag:t1")))

        // Clicking a tag should open a post list filtered to that tag; only p1 carries t1, so
        // exactly one post with its title must appear.
        view.tagged("tag:t1")!!.performClick()
        val home = tags.requireActivity() as HomeActivity
        val posts = home.top<PostListFragment>()
        assertEquals(arrayListOf("t1"), posts.requireArguments().getStringArrayList("tagId"))
        assertEquals("Tech", posts.binding.titleBar.titleView.text.toString())
        // Posts load asynchronously, so the count is checked only after at least one row exists.
        rule.awaitMain { posts.binding.postsContainer.childCount > 0 }
        assertEquals(1, posts.binding.postsContainer.childCount)
        assertEquals("Hello tech", text(posts.binding.postsContainer.getChildAt(0)))

        // The left title-bar view goes back to the tags tab, and that tab's right title-bar view
        // opens search flagged as coming from tags.
        posts.binding.titleBar.leftView.performClick()
        home.top<TagsFragment>().binding.titleBar.rightView.performClick()
        assertTrue(home.top<SearchFragment>().requireArguments().getBoolean("fromTags"))
    }

    @Test
    fun pagedLayoutListsTheTagsPageByPage() {
        val tags = openTags("layout-1")
        val view = tags.binding.custAllTagsView
        // layout-1 fills pagingItems instead of the tag views; a snapshot of size 2 means both
        // seeded tags arrived.
        rule.awaitMain { view.pagingItems?.itemSnapshotList?.size == 2 }
        assertEquals(listOf("Tech", "Travel"), view.pagingItems!!.itemSnapshotList.map { it?.name })
        // The request path carries the logged-in user's id 7 and asks for the first page.
        assertTrue(rule.backend.requests().any { it.startsWith("GET /api/users/7/tags?") && "page=1" in it })
    }

    @Test
    fun noUserLoadsNothingAndOfflineFullLayoutShowsTheOfflineImage() {
        val noUser = openTags("layout-1", signedIn = false)
        // Proving that no request is made needs time for a request to happen: the sleep gives
        // background work 200 ms, and awaitMain then runs whatever was queued on the main looper.
        Thread.sleep(200)
        rule.awaitMain { true }
        assertTrue(rule.backend.requests().none { "/tags" in it })
        // Without a login the title stays empty.
        assertEquals("", noUser.binding.titleBar.titleView.text.toString())

        // Offline, the second openTags, this time signed in with the full layout, should show the
        // no-internet view with its network image instead of tags.
        rule.setOnline(false)
        val offline = openTags("layout-2").binding.custAllTagsView
        assertEquals(View.VISIBLE, offline.tagged("no_internet")!!.visibility)
        val image = offline.tagged("no_internet_image") as ImageView
        assertEquals(R.drawable.img_no_network, shadowOf(image.drawable).createdFromResId)
    }
}
