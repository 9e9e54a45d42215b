/*
 * Shows a full-screen placeholder from FragmentEmptyBinding, backed by SplashViewModel and a
 * SplashRepository. Pressing system back closes the whole activity. onViewCreated picks the icon
 * and background from the theme and the current connectivity. It then sets up one of two modes,
 * depending on the "fromSplash" argument: a bare tappable image with the bottom navigation hidden,
 * or a title bar with a menu button whose clicks come back to onLeftButtonClick.
 */
package app.myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.base.BaseRepository
import app.base.utils.AMSUtils
import app.repository.SplashRepository
import app.viewmodel.SplashViewModel
import colors.ColorUtils
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.obbenix.app.MainActivity
import com.obbenix.app.databinding.FragmentEmptyBinding
import config.AppConfig
import listeners.FragmentClickListener
import navigation.ChatNavigationListener
import localization.AppState
import theme.Drawables

class NoInternetFragment  : BaseFragment<SplashViewModel, ViewBinding, BaseRepository>(),
    ChatNavigationListener{

    /**
     * Only reached in the non-splash mode, where this fragment is registered as the title bar
     * listener.
     */
    override fun onLeftButtonClick(type: AMSTitleBar.LeftButton) {
        showTitleBarFragment(type, this)
    }

    companion object{
        const val DEFAULT_VALUE2:Int = 0
    }

    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    /**
     * The two trailing arguments are passed as null.
     */
    override fun createRepository(): BaseRepository {

        val apiService = loader.provideApiService()
        return SplashRepository(apiService,null,null)

    }

    /**
     * createBinding is typed as ViewBinding, so onViewCreated has to cast it back to
     * FragmentEmptyBinding.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentEmptyBinding.inflate(inflater, container, false)
    }
    /**
     * This screen ignores these listener callbacks.
     */
    override fun onTextValueChanged(value: String) {}
    override fun onRightButtonClick(type: AMSTitleBar.RightButton) {}
    override fun onRefresh() {
    }
    override fun onSearchClosed() {
    }

    /**
     * The callback is tied to this fragment's lifecycle and created enabled, so it replaces the
     * default back behaviour while the fragment is alive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // System back handling
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        // Close the app on back press
                        requireActivity().finish()
                    } catch (e: Exception) {
                        // requireActivity throws if the fragment is detached, and that case is
                        // only logged here.
                        e.printStackTrace()
                    }
                }
            }
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        val args = arguments

        if(AppConfig.themeMode  == AppState.ThemeMode.DARK) {
            (binding as FragmentEmptyBinding).imgTimeout.setImageResource(Drawables.darkIcon())
            binding.root.setBackgroundColor(ColorUtils.toColorInt(Drawables.backgroundColor()))
        }

        // This runs after the dark-theme branch, so when offline the default icon replaces the
        // dark one.
        if (!AMSUtils.isNetworkAvailable(requireContext())) {
            (binding as FragmentEmptyBinding).imgTimeout.setImageResource(Drawables.defaultIcon())
        }

        // Only the key's presence is checked, not its value. Null arguments fall through to the
        // title-bar mode.
        if (args?.containsKey("fromSplash") == true) {
            (activity as? MainActivity)?.getBottomNavigation()?.visibility = View.GONE
            (binding as FragmentEmptyBinding).titleBarNointernet.setTitleVisibility(View.GONE)
            (binding as FragmentEmptyBinding).imgTimeout.setOnClickListener(
                FragmentClickListener(this,2)
            )
        } else {
            (binding as FragmentEmptyBinding).titleBarNointernet.setLeftButton(AMSTitleBar.LeftButton.MENU)
            (binding as FragmentEmptyBinding).titleBarNointernet.setTitleBarListener(this)
        }

    }

}
