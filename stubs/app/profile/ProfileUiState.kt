// Stands in for the builder's library (the profile view's state, its maker's; not fetched).
package app.profile

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Everything the builder's profile view shows: the texts of its entries, the title bar's left
 * button, and the flags choosing which entries appear. Taps go to [fragment].
 */
data class ProfileUiState(
    val fragment: ProfileListener,
    val titlebar: String,
    val guest: String,
    val login_signup: String,
    val userName: String,
    val userEmail: String,
    val rewards: String,
    val points: String,
    val wishlist: String,
    val orders: String,
    val address: String,
    val changePass: String,
    val logout: String,
    val deleteAcc: String,
    val settings: String,
    val chat: String,
    val bookmarks: String,
    val versionText: String,
    val leftIcon: AMSTitleBar.LeftButton,
    val showLoginSignup: Boolean,
    val isLogin: Boolean,
    val isTablet: Boolean,
    val profileAvatar: Boolean,
    val profileBadge: Boolean,
    val hasPoints: Boolean,
    val bookmark: Boolean,
    val isUserType: Boolean
)
