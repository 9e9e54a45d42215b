// Stands in for the builder's library (com.appmysite, its maker's; not fetched).
package com.appmysite.baselibrary.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.profile.ProfileListener
import app.profile.ProfileUiState
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * The builder's profile view: a title bar, then the user (name, e-mail, "edit" button) or the
 * guest (guest text, login / sign-up button), then the entries. [bindState] rebuilds it from a
 * [ProfileUiState] and sends taps to the state's listener. Its parts carry tags: "title_bar",
 * "user_name", "user_email", "edit_profile", "guest", "login_signup", "points", "wishlist",
 * "change_password", "bookmarks", "settings", "logout", "delete_account" and "version" (opens
 * the about page). Orders, address and chat have no listener entry and are not shown.
 */
class AMSProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** The state last shown, or null before the first [bindState]. */
    var state: ProfileUiState? = null
        private set

    val titleBar = AMSTitleBar(context).apply { tag = "title_bar" }
    private val content = LinearLayout(context).apply { orientation = VERTICAL }

    init {
        orientation = VERTICAL
        addView(titleBar)
        addView(content)
    }

    fun bindState(state: ProfileUiState) {
        this.state = state
        val listener = state.fragment
        titleBar.setTitleBarHeading(state.titlebar)
        titleBar.setLeftButton(state.leftIcon)
        titleBar.setTitleBarListener(listener)
        content.removeAllViews()
        val padding = if (state.isTablet) 32 else 16
        content.setPadding(padding, padding, padding, padding)

        // After a confirmed logout or delete, the view shows the guest.
        val showGuest = { bindState(state.copy(isLogin = false, bookmark = false)) }

        if (state.isLogin) {
            text("user_name", state.userName)
            text("user_email", state.userEmail)
            button("edit_profile", "Edit") { listener.openProfileEditor() }
            if (state.hasPoints) text("points", "${state.rewards}: ${state.points}")
        } else {
            text("guest", state.guest)
            if (state.showLoginSignup) {
                button("login_signup", state.login_signup) { listener.navigateToLoginIfRequired() }
            }
        }
        button("wishlist", state.wishlist) { listener.openWishlist() }
        if (state.isLogin && state.isUserType) {
            button("change_password", state.changePass) { listener.openChangePassword() }
        }
        if (state.bookmark) text("bookmarks", state.bookmarks)
        button("settings", state.settings) { listener.openPostSettings() }
        if (state.isLogin) {
            button("logout", state.logout) { listener.onLogoutRequested(showGuest) }
            button("delete_account", state.deleteAcc) { listener.onDeleteRequested(showGuest) }
        }
        button("version", state.versionText) { listener.openAboutPage() }
        listener.onReady()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        state?.fragment?.onHide()
    }

    private fun text(tag: String, value: String) {
        content.addView(TextView(context).also {
            it.tag = tag
            it.text = value
        })
    }

    private fun button(tag: String, label: String, onClick: () -> Unit) {
        content.addView(Button(context).also {
            it.tag = tag
            it.text = label
            it.isAllCaps = false
            it.setOnClickListener(View.OnClickListener { onClick() })
        })
    }
}
