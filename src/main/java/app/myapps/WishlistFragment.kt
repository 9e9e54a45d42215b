package app.myapps

import com.obbenix.app.R

/**
 * The wishlist screen opened from the profile. The app keeps no wishlist items, so it shows the
 * empty-list text; the back button closes it.
 */
class WishlistFragment : ProfileSubScreen(R.layout.fragment_wishlist) {
    override fun heading(): String = getString(R.string.wishlist)
}
