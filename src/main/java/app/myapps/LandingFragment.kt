/*
 * Starts HomeActivity and finishes its own activity already in onCreate. Back from HomeActivity
 * therefore does not return here.
 */
package app.myapps

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obbenix.app.ui.activities.HomeActivity

/**
 * The first screen after the splash: it hands on to HomeActivity.
 */
class LandingFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(requireContext(), HomeActivity::class.java))
        requireActivity().finish()
    }
}
