// Stands in for the builder's library (the profile view's listener, its maker's; not fetched).
package app.profile

import navigation.ChatNavigationListener

/**
 * What the builder's profile view reports to its host. Title-bar taps arrive through
 * [ChatNavigationListener]. For logout and delete, the view passes the step to run once the user
 * has confirmed and the backend has answered (it then shows the guest state).
 */
interface ProfileListener : ChatNavigationListener {
    /** The view has shown a state. */
    fun onReady()

    /** The view has left the window. */
    fun onHide()

    fun onLogoutRequested(onConfirm: () -> Unit)

    fun onDeleteRequested(onConfirm: () -> Unit)

    fun onDismiss()

    fun openProfileEditor()

    fun openPostSettings()

    fun openWishlist()

    fun openAboutPage()

    fun openChangePassword()

    /** The guest's "login / sign up" entry. */
    fun navigateToLoginIfRequired()
}
