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
 * The about screen opened from the profile: the app's name and version; the back button closes
 * it.
 */
class AboutFragment : BaseFragment<ProfileViewModel, ViewBinding, BaseRepository>(),
    ChatNavigationListener {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_about, container, false)
        return ViewBinding { root }
    }

    override fun createRepository(): BaseRepository = ProfileRepository(loader.provideApiService())

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requireViewById<AMSTitleBar>(view, R.id.title_bar).apply {
            setLeftButton(AMSTitleBar.LeftButton.BACK)
            setTitleBarHeading(getString(R.string.about))
            setTitleBarListener(this@AboutFragment)
        }
    }

    override fun onLeftButtonClick(type: AMSTitleBar.LeftButton) {
        showTitleBarFragment(type, this)
    }
}
