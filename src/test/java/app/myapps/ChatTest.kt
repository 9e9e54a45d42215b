/*
 * Drives the chat tab of HomeActivity with stored settings whose customer-support add-on lists
 * chat modules, then checks ChatConfig, the chat web view and the placeholder image. openChat
 * stores the settings through the backend rule before the activity is built, so each test's
 * settings exist before the tab opens. ChatConfig is static, so the tests read it as shared state
 * after the fragment has configured it.
 */
package app.myapps

import android.view.View
import chat.ChatConfig
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obbenix.app.R
import com.obbenix.app.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.BackendRule

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @get:Rule
    val rule = BackendRule()

    /**
     * Builds one active entry (module_status 1). The data string is pasted in unquoted, so it must
     * itself be a JSON object literal.
     */
    private fun module(name: String, data: String) = """{"module_status":1,"module":"$name","module_data":$data}"""

    /** The chat tab of HomeActivity, with the support add-on holding [modules] (none: unpaid). */
    private fun openChat(vararg modules: String): ChatFragment {
        // With no modules the add-on gets status 0 and no data list. Otherwise the entries are
        // joined with ", " into a JSON array, so two modules give [m1, m2].
        val addOn = if (modules.isEmpty()) """{"status":0}""" else """{"status":1,"data":[${modules.joinToString()}]}"""
        rule.storeSettings("""{"billing":{"subscription_add_ons":{"customer_support_modules":$addOn}}}""")
        val home = startHome()
        home.openChatTab()
        // top idles the main looper first, so the transaction started by openChatTab has committed
        // before the fragment is looked up.
        return home.top()
    }

    /**
     * Gives the resource id the placeholder's drawable was created from, which tells the tests
     * which image is on screen.
     */
    private fun ChatFragment.imageShown() = shadowOf(binding.imgNoBlog.drawable).createdFromResId

    @Test
    fun tawkToUrlLoadsInTheChatViewAndBackClosesTheChatTab() {
        val chat = openChat(module("tawkto", """{"module_url":"https://tawk.to/chat/abc"}"""))
        val home = chat.requireActivity() as HomeActivity
        val bottomBar = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)

        assertEquals("https://tawk.to/chat/abc", chat.binding.chatwebview.loadedUrl)
        assertEquals(1, ChatConfig.type)
        assertEquals(View.VISIBLE, chat.binding.chatwebview.visibility)
        assertEquals(View.GONE, chat.binding.imgNoBlog.visibility)
        assertEquals(View.GONE, bottomBar.visibility)

        // Back from the chat tab must remove ChatFragment, select the home item and show the
        // bottom bar again.
        home.onBackPressedDispatcher.onBackPressed()
        // Idling through top lets the back navigation's fragment transaction finish before the
        // fragment list is inspected.
        home.top<PageListFragment>()
        assertTrue(home.supportFragmentManager.fragments.none { it is ChatFragment })
        assertEquals(R.id.nav_home, bottomBar.selectedItemId)
        assertEquals(View.VISIBLE, bottomBar.visibility)
    }

    @Test
    fun lastActiveModuleDecidesTheTypeAndEarlierKeysStay() {
        // The third entry has module_status 0 and is ignored. The type follows the last active
        // module, the key of the earlier active module is kept, and the inactive module's URL
        // never reaches ChatConfig.url.
        val chat = openChat(
            module("zendesk", """{"module_account_key":"zk-1"}"""),
            module("livechat", """{"module_licence_id":"lc-9"}"""),
            """{"module_status":0,"module":"tawkto","module_data":{"module_url":"https://off"}}"""
        )
        assertEquals(ChatConfig.TYPE_LIVECHAT, ChatConfig.type)
        assertEquals("zk-1", ChatConfig.accountKey)
        assertEquals("lc-9", ChatConfig.licenceId)
        assertNull(ChatConfig.url)
        assertEquals("LiveChat: lc-9", chat.binding.chatwebview.providerView.text.toString())
        assertEquals(View.VISIBLE, chat.binding.chatwebview.visibility)
    }

    @Test
    fun noNetworkShowsTheNoNetworkImageAndAnUnpaidAddOnTheErrorImage() {
        rule.setOnline(false)
        // Offline, the chat view stays hidden and nothing is loaded even though a module is
        // configured. The no-network image is shown instead.
        val offline = openChat(module("tawkto", """{"module_url":"https://tawk.to/chat/abc"}"""))
        assertEquals(View.GONE, offline.binding.chatwebview.visibility)
        assertEquals(R.drawable.img_no_network, offline.imageShown())
        assertNull(offline.binding.chatwebview.loadedUrl)

        rule.setOnline(true)
        // An unpaid add-on leaves ChatConfig.url null and shows the error image rather than the
        // chat view.
        val unpaid = openChat()
        assertNull(ChatConfig.url)
        assertEquals(View.GONE, unpaid.binding.chatwebview.visibility)
        assertEquals(View.VISIBLE, unpaid.binding.imgNoBlog.visibility)
        assertEquals(R.drawable.img_error, unpaid.imageShown())
    }
}
