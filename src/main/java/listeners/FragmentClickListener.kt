/*
 * Ignores every action but 2; for 2 it swaps a new SplashFragment into the container through the
 * fragment's parent manager.
 */
package listeners

import android.view.View
import androidx.fragment.app.Fragment
import app.myapps.SplashFragment
import com.obbenix.app.R

/**
 * A tap on a screen's image; action 2 retries the start: the splash replaces the screen.
 */
class FragmentClickListener(private val fragment: Fragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // isAdded is checked because parentFragmentManager throws for a fragment that is not
        // attached.
        if (action == 2 && fragment.isAdded) {
            fragment.parentFragmentManager.beginTransaction().replace(R.id.container, SplashFragment()).commit()
        }
    }
}
