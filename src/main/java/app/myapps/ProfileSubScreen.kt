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
 * A screen opened from the profile: [layout] under a title bar whose back button closes it.
 */
abstract class ProfileSubScreen(private val layout: Int) :
    BaseFragment<ProfileViewModel, ViewBinding, BaseRepository>(), ChatNavigationListener {

    /** The title bar's heading. */
    abstract fun heading(): String

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(layout, container, false)
        return ViewBinding { root }
    }

    override fun createRepository(): BaseRepository = ProfileRepository(loader.provideApiService())

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requireViewById<AMSTitleBar>(view, R.id.title_bar).apply {
            setLeftButton(AMSTitleBar.LeftButton.BACK)
            setTitleBarHeading(heading())
            setTitleBarListener(this@ProfileSubScreen)
        }
    }

    override fun onLeftButtonClick(type: AMSTitleBar.LeftButton) {
        showTitleBarFragment(type, this)
    }
}
