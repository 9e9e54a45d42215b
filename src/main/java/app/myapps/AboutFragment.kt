/*
 * Gives ProfileSubScreen only its layout and a localized heading.
 */
package app.myapps

import com.obbenix.app.R

/**
 * The about screen opened from the profile: the app's name and version; the back button closes
 * it.
 */
class AboutFragment : ProfileSubScreen(R.layout.fragment_about) {
    override fun heading(): String = getString(R.string.about)
}
