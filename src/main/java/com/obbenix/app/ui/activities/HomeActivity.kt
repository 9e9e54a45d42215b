/*
 * Runs a bottom-bar home screen that swaps whole tabs and stacks further screens over them in one
 * container. A tab selection resets the opened list and replaces the container. openFragment hides
 * the top screen and adds the new one, and closeFragment removes a screen and shows the one below,
 * so opened has to mirror what the container holds. On a fresh start the home tab is selected, and
 * a pending notification payload, if any, opens once.
 */
package com.obbenix.app.ui.activities

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.base.utils.AMSUtils
import app.myapps.HomeChatFragment
import app.myapps.ChatFragment
import app.myapps.PageListFragment
import app.myapps.ProfileFragment
import app.myapps.TagsFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obbenix.app.R
import com.obbenix.app.base.BaseActivity
import com.obbenix.app.network.models.NotificationHandler

/**
 * Hosts the bottom-bar screens (pages as the home tab, tags, chat, profile) and the screens they
 * open on top of them.
 */
class HomeActivity : BaseActivity() {
    /** The app has no side menu; the bottom bar is its navigation. */
    val isMenuEnabled = false
    private lateinit var bottomNavigation: BottomNavigationView
    /**
     * The screens in home_container, bottom first; the last entry is the visible one. A tab switch
     * resets the list to that tab alone, and openFragment and closeFragment push onto it and pop
     * from it.
     */
    private val opened = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved language is applied before setContentView, as AuthActivity does.
        applyLanguage(getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).getString("langLocal", "0").toString())
        setContentView(R.layout.activity_home)
        bottomNavigation = findViewById(R.id.bottom_navigation)
        // Setting selectedItemId in code also fires this listener, so openHomeTab and openChatTab
        // both end in openTab.
        bottomNavigation.setOnItemSelectedListener { item ->
            openTab(
                when (item.itemId) {
                    R.id.nav_tags -> TagsFragment()
                    R.id.nav_chat -> ChatFragment()
                    R.id.nav_profile -> ProfileFragment()
                    else -> PageListFragment()
                }
            )
            true
        }
        // Only on a fresh start: after recreation the fragment manager restores the shown
        // fragments itself, so the home tab and the notification are opened only when nothing was
        // restored.
        if (savedInstanceState == null) {
            openHomeTab()
            // Runs after the home tab is opened, so the notification's screen stacks over home and
            // closing it shows home again.
            if (AMSUtils.isFirstLaunch) openNotificationItem()
        }
    }

    /**
     * A tapped push notification leaves its payload in AMSUtils.notificationHandler and sets
     * AMSUtils.isFirstLaunch (CustomFirebaseService): a web URL opens in a custom tab, a page id
     * opens the page screen.
     * The payload is used once.
     */
    private fun openNotificationItem() {
        val item = AMSUtils.notificationHandler
        // The payload is swapped for an empty handler and the flag cleared before either action,
        // so a later start or recreation finds nothing left to open.
        AMSUtils.notificationHandler = NotificationHandler()
        AMSUtils.isFirstLaunch = false
        // A web URL wins when both fields are set; when both are empty nothing opens.
        when {
            item.web_view_url.isNotEmpty() -> AMSUtils.openUrl(this, item.web_view_url)
            item.item_id.isNotEmpty() ->
                openFragment(HomeChatFragment().apply { arguments = bundleOf("pageId" to item.item_id) })
        }
    }

    private fun openTab(fragment: Fragment) {
        // fromBottom is added to any arguments the fragment already has instead of replacing them.
        fragment.arguments = (fragment.arguments ?: Bundle()).apply { putBoolean("fromBottom", true) }
        // replace below removes every fragment in home_container, hidden ones included, so the
        // list restarts with the tab alone.
        opened.clear()
        opened.add(fragment)
        supportFragmentManager.beginTransaction().replace(R.id.home_container, fragment).commit()
        // A stacked screen may have hidden the bar through setBottomBarVisibility, so a tab always
        // shows it again.
        setBottomBarVisibility(View.VISIBLE)
    }

    /** Opens a screen on top of the current one. */
    fun openFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // The current top is hidden, not removed, so it keeps its state and closeFragment can show
        // it again; for example, home then a page gives opened [home, page] with home hidden.
        opened.lastOrNull()?.let { transaction.hide(it) }
        opened.add(fragment)
        transaction.add(R.id.home_container, fragment).commit()
    }

    /** Closes an opened screen and shows the one below it. */
    fun closeFragment(fragment: Fragment) {
        // A fragment not in opened, such as one already closed, is ignored, so a second close does
        // nothing.
        if (!opened.remove(fragment)) return
        val transaction = supportFragmentManager.beginTransaction().remove(fragment)
        // The new last entry is shown again; for example, closing the page in [home, page] leaves
        // [home] and shows home.
        opened.lastOrNull()?.let { transaction.show(it) }
        transaction.commit()
    }

    fun removeFragment(fragment: Fragment) = closeFragment(fragment)

    /** Back on a bottom-bar screen: other tabs go to the home tab, the home tab leaves the app. */
    fun handleBottomNavigationBack() {
        // Selecting nav_home goes through the item listener, so the stack is reset to a fresh page
        // list.
        if (bottomNavigation.selectedItemId != R.id.nav_home) openHomeTab() else finish()
    }

    fun handleTitleBarLeftButton(button: AMSTitleBar.LeftButton, fragment: Fragment) {
        if (button == AMSTitleBar.LeftButton.BACK) closeFragment(fragment)
    }

    fun hasSideMenu() = isMenuEnabled

    fun isSideMenuEnabled() = isMenuEnabled

    fun setBottomBarVisibility(visibility: Int) {
        bottomNavigation.visibility = visibility
    }

    fun openHomeTab() {
        bottomNavigation.selectedItemId = R.id.nav_home
    }

    fun openChatTab() {
        bottomNavigation.selectedItemId = R.id.nav_chat
    }

    /** A chat opened over a screen is closed, and the bottom bar shows again. */
    fun restoreFromChat(chat: Fragment) {
        // closeFragment shows the screen below but leaves the bar's visibility alone, so the bar
        // is shown here explicitly.
        closeFragment(chat)
        setBottomBarVisibility(View.VISIBLE)
    }

    /** Back from the chat tab goes to the home tab. */
    fun closeChat() = openHomeTab()
}
