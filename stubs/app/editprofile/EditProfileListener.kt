// Stands in for the builder's library (the edit-profile view's listener, its maker's; not fetched).
package app.editprofile

import navigation.ChatNavigationListener

/**
 * What the builder's edit-profile view reports to its host. Title-bar taps arrive through
 * [ChatNavigationListener].
 */
interface EditProfileListener : ChatNavigationListener {
    /** The save button, after the view found both names filled in. */
    fun saveProfile(firstName: String, lastName: String, email: String)

    fun hideKeyboard()
}
