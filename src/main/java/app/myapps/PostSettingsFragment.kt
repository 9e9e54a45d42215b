package app.myapps

import com.obbenix.app.R

/**
 * The settings screen opened from the profile. Its heading is the "postTitle" argument (the
 * profile's translated "Settings"), or "Settings" without one; the back button closes it.
 */
class PostSettingsFragment : ProfileSubScreen(R.layout.fragment_post_settings) {
    override fun heading(): String {
        val heading = arguments?.getString("postTitle")
        return if (heading.isNullOrEmpty()) getString(R.string.settings) else heading
    }
}
