package app.myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.base.BaseRepository
import app.repository.ProfileRepository
import app.viewmodel.ProfileViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.obbenix.app.R
import navigation.ChatNavigationListener

/**
 * The settings screen opened from the profile. Its heading is the "postTitle" argument (the
 * profile's translated "Settings"), or "Settings" without one; the back button closes it.
 */
class PostSettingsFragment : BaseFragment<ProfileViewModel, ViewBinding, BaseRepository>(),
    ChatNavigationListener {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_post_settings, container, false)
        return ViewBinding { root }
    }

    override fun createRepository(): BaseRepository = ProfileRepository(loader.provideApiService())

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val heading = arguments?.getString("postTitle")
        ViewCompat.requireViewById<AMSTitleBar>(view, R.id.title_bar).apply {
            setLeftButton(AMSTitleBar.LeftButton.BACK)
            setTitleBarHeading(if (heading.isNullOrEmpty()) getString(R.string.settings) else heading)
            setTitleBarListener(this@PostSettingsFragment)
        }
    }

    override fun onLeftButtonClick(type: AMSTitleBar.LeftButton) {
        showTitleBarFragment(type, this)
    }
}
