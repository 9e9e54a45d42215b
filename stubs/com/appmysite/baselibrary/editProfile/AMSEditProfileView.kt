// Stands in for the builder's library (com.appmysite, its maker's; not fetched).
package com.appmysite.baselibrary.editProfile

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.editprofile.EditProfileParams
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * The builder's edit-profile view: a title bar with a back button, first name, last name and
 * e-mail fields with their labels, and a save button. Save checks that both names are filled
 * in: an empty one gets its error (EditText.error) and nothing is sent; otherwise the listener's
 * `saveProfile` gets the three texts. Its parts carry tags: "title_bar", "first_name",
 * "last_name", "email", "save".
 */
class AMSEditProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val titleBar = AMSTitleBar(context).apply { tag = "title_bar" }
    private val firstNameLabel = TextView(context)
    val firstNameField = field("first_name", InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
    private val lastNameLabel = TextView(context)
    val lastNameField = field("last_name", InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
    private val emailLabel = TextView(context)
    val emailField = field("email", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
    val saveButton = Button(context).apply { tag = "save" }
    private var params = EditProfileParams()

    init {
        orientation = VERTICAL
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        listOf(titleBar, firstNameLabel, firstNameField, lastNameLabel, lastNameField, emailLabel, emailField, saveButton)
            .forEach { addView(it) }
        saveButton.setOnClickListener { save() }
    }

    fun init(params: EditProfileParams) {
        this.params = params
        titleBar.setTitleBarHeading(params.title)
        params.listener?.let { titleBar.setTitleBarListener(it) }
        firstNameLabel.text = params.firstNameLabel
        firstNameField.setText(params.firstName)
        lastNameLabel.text = params.lastNameLabel
        lastNameField.setText(params.lastName)
        emailLabel.text = params.emailLabel
        emailField.setText(params.email)
        saveButton.text = params.saveButtonText
    }

    private fun save() {
        val first = firstNameField.text.toString()
        val last = lastNameField.text.toString()
        firstNameField.error = if (first.isBlank()) params.firstNameError else null
        lastNameField.error = if (last.isBlank()) params.lastNameError else null
        if (first.isBlank() || last.isBlank()) return
        params.listener?.saveProfile(first, last, emailField.text.toString())
    }

    private fun field(tag: String, variation: Int) = EditText(context).apply {
        this.tag = tag
        isSingleLine = true
        inputType = InputType.TYPE_CLASS_TEXT or variation
    }
}
