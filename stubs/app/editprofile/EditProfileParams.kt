// Stands in for the builder's library (the edit-profile view's settings, its maker's; not fetched).
package app.editprofile

/**
 * The texts and starting values that the builder's edit-profile view shows, and its listener.
 */
class EditProfileParams {
    var listener: EditProfileListener? = null
    var title: String = ""
    var firstNameLabel: String = ""
    var firstName: String = ""
    var firstNameError: String = ""
    var lastNameLabel: String = ""
    var lastName: String = ""
    var lastNameError: String = ""
    var emailLabel: String = ""
    var email: String = ""
    var saveButtonText: String = ""
}
