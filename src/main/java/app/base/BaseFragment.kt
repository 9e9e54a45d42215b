/*
 * Base fragment that sets up a view binding, a repository-backed view model, the app database and
 * an AuthApi client, and sends back presses and fragment navigation to the host HomeActivity.
 * onCreate registers the back callback and builds the database and client. onCreateView inflates
 * the binding, runs initViews, and only then creates the view model through
 * RepositoryViewModelFactory from createRepository. The back callback is added again on resume and
 * when the fragment is shown, and removed on pause, hide and destroy. onViewCreated watches the
 * activity-wide network state and calls onNetworkRestored when a connection returns after a loss.
 */
package app.base

import logging.Logger2
import app.base.utils.AMSUtils
import config.AppConfig
import androidx.activity.OnBackPressedCallback
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.obbenix.app.MainActivity
import com.obbenix.app.base.AppDatabase
import com.obbenix.app.network.APIData
import com.obbenix.app.ui.activities.HomeActivity
import language.LanguageUtils
import connectivity.NetworkStateViewModel
import api.AuthApi
import api.RepositoryProvider

/**
 * VM and R must be a pair that RepositoryViewModelFactory knows, because that factory casts the
 * repository from createRepository to the type its view model needs.
 */
abstract class BaseFragment<VM : ViewModel, B : ViewBinding, R : BaseRepository> : Fragment() {
    companion object {
        const val DEFAULT_VALUE=0
    }

    /**
     * Starts false so a connected value seen before any loss is not treated as a restore; once set
     * true it is never reset here, so every later connected value calls onNetworkRestored.
     */
    var networkReady = false
    private var backCallback: OnBackPressedCallback? = null
    /**
     * The JvmName keeps this property's generated getter from clashing on the JVM with the
     * explicit getBinding() function; viewModel uses the same approach for getViewModel().
     */
    @get:JvmName("bindingProperty")
    lateinit var binding: B
    protected val loader=RepositoryProvider()
    @get:JvmName("viewModelProperty")
    lateinit var viewModel: VM
    lateinit var database: AppDatabase
    lateinit var networkManager: AuthApi

    protected val debugMode= AppConfig.debugMode
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        }
        // Registering with this fragment as lifecycle owner makes the callback take effect only
        // while the fragment is at least started, and drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback!!)
        database = AppDatabase.provider.getDatabase(requireContext())
        networkManager = AuthApi(requireContext())
    }

    open fun initViews() {}
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Order matters: initViews runs before viewModel is assigned, so an override that reads
        // viewModel throws UninitializedPropertyAccessException.
        binding = createBinding(inflater, container)
        initViews()
        // The provider is scoped to this fragment, so the factory runs only when this fragment has
        // no stored instance of the class yet.
        viewModel = ViewModelProvider(this, RepositoryViewModelFactory(createRepository())).get(
            getViewModelClass()
        )
        // Copies the activity's layout direction (for example right-to-left) onto the inflated
        // root view.
        binding.root.setLayoutDirection(
            requireActivity().window.decorView.layoutDirection

        )
        return binding.root

    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B

    abstract fun createRepository(): R

    /**
     * Acts only while visible. With no "fromBottom" argument, or with it false, this fragment is
     * closed. With it true, HomeActivity handles bottom-navigation back. Any exception is logged,
     * not rethrown.
     */
    open fun handleBack() {

       var bundle= arguments
        try {

            if (isVisible) {
                if(bundle!=null&&bundle.containsKey("fromBottom"))
                {
                   val isFromBottom= bundle.getBoolean("fromBottom")
                    AMSUtils.logAppInfo("Inside acitvity back base")
                    if (isAdded) {
                        if (!isFromBottom) {
                            AMSUtils.logAppInfo("Inside acitvity back base 2")
                            removeFragment()
                        }
                        else
                        {
                            // If the host is not a HomeActivity the cast throws, and the fallback
                            // casts to MainActivity and finishes its task affinity.
                            try {

                                (requireActivity() as HomeActivity).handleBottomNavigationBack()

                            }
                            catch (e: Exception) {
                                (requireActivity() as MainActivity).finishAffinity()
                            }
                        }

                    }
                }
                else {
                    removeFragment()
                }
            }
        } catch (e: Exception) {
           AMSUtils.logException(e)
        }
    }

    /**
     * Does nothing unless the fragment is attached and its host is a HomeActivity.
     */
    fun removeFragment() {
        if (isAdded) {
            if (requireActivity() is HomeActivity) {

                (requireActivity() as HomeActivity).closeFragment(this@BaseFragment)
            }

        }
    }

    /**
     * Closes the given fragment, not this one, through the host activity; failures are logged.
     */
    fun removeChildFragment(fragment: BaseFragment<*,*,*>) {
        try {
            if (isAdded) {


                AMSUtils.logAppInfo("Inside Remove")

                if (requireActivity() is HomeActivity) {
                    (requireActivity() as HomeActivity).closeFragment(fragment)
                }


            }

        } catch (e: Exception) {
            AMSUtils.logException(e)
        }
    }


    fun addFragment(fragment: Fragment) {
        try {
            if (isAdded) {
                AMSUtils.logAppInfo("Inside add Fragment")
                if (requireActivity() is HomeActivity) {
                    (requireActivity() as HomeActivity).openFragment(fragment)
                }

            }
        } catch (e: Exception) {
            AMSUtils.logException(e)
        }
    }
    /**
     * Hands the left title-bar button and the fragment to HomeActivity, which decides what to
     * show.
     */
    fun showTitleBarFragment(leftClick: AMSTitleBar.LeftButton, fragment: Fragment) {

            try {
                if (isAdded) {
                    if (requireActivity() is HomeActivity) {
                        val hostActivity = requireActivity() as HomeActivity
                        hostActivity.handleTitleBarLeftButton(leftClick,fragment)


                    }

                }
            } catch (e: Exception) {
                AMSUtils.logException(e)
            }


    }
/**
 * Used in onCreateView as the key for the fragment-scoped ViewModelProvider.
 */
abstract fun getViewModelClass(): Class<VM>

    fun getViewModel(): VM = viewModel

    fun getBinding(): B = binding
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().setLayoutDirection(
           requireActivity().window.decorView.layoutDirection

        )
        AMSUtils.logAppInfo("layout in Fragment - " + requireView().layoutDirection)

        Logger2.i(javaClass.name, "VIEW CREATED")

        // The network observer is attached only when the host is a HomeActivity, so fragments in
        // other activities never get onNetworkRestored.
        if (isAdded) {
            val hostActivity = requireActivity()

            if (hostActivity is HomeActivity) {
                // Getting NetworkStateViewModel from the activity means every fragment in it
                // observes the same state. Observing with viewLifecycleOwner stops delivery once
                // the view is destroyed.
                ViewModelProvider(hostActivity)
                    .get(NetworkStateViewModel::class.java)
                    .networkState
                    ?.observe(
                        viewLifecycleOwner
                    ) { isConnected ->
                        if (isConnected!=null&&isConnected && isAdded && networkReady) {
                            Logger2.i("Base Library", "------- Network monitor")
                            onNetworkRestored()
                        } else if (isAdded) {
                            // After a loss, the next connection counts as a restore.
                            if (isConnected == false) networkReady = true
                        }
                    }

                view.post {}
            }
        }
    }

    /**
     * Hook for subclasses; the base version does nothing.
     */
    protected open fun onNetworkRestored() {}

    override fun onStart() {
        super.onStart()
        Logger2.i(javaClass.name, "STARTED")
    }

    override fun onResume() {
        super.onResume()
        Logger2.i(javaClass.name, "RESUMED")
        // Adding the callback again makes it the most recently added, so the dispatcher offers
        // back presses to it first after onPause removed it.
        backCallback?.let {
            requireActivity().onBackPressedDispatcher.addCallback(
                this,
                it
            )
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            backCallback?.let {
                requireActivity().onBackPressedDispatcher.addCallback(
                    this,
                    it
                )
            }
        } else {
            // A fragment hidden by a transaction can stay resumed, so removing the callback here
            // stops it from taking back presses while hidden.
            backCallback?.remove()
        }
    }

    override fun onPause() {
        super.onPause()
        Logger2.i(javaClass.name, "PAUSED")
        backCallback?.remove()
    }

    override fun onStop() {
        super.onStop()
        Logger2.i(javaClass.name, "STOPPED")
    }

    /**
     * Declared final, so subclasses cannot override destroy or detach handling.
     */
    final override fun onDestroy() {
        super.onDestroy()
        Logger2.i(javaClass.name, "DESTROYED")
        backCallback?.remove()
    }

    final override fun onDetach() {
        super.onDetach()
        Logger2.i(javaClass.name, "DETACHED")
    }


    /**
     * Finds the language whose code matches the default language in the cached settings. It stores
     * that language's name and title in shared preferences and returns the name.
     */
    fun updateDefaultLanguage():String
    {
        var defaultLanguageTitle=""
        var languageName=""
        try {
            val languages= LanguageUtils.getLanguages()
            var apiData= APIData.instance
            // Creates the APIData singleton if it is not there yet, so getSettings can be read
            // below.
            if (apiData== null) {
                APIData.instance = APIData()

            }

            apiData = APIData.instance ?: APIData()
            val settingResponse= apiData.getSettings(requireContext())
            // Only the part before "_" is compared. "en_US" gives "en", which has two letters, so
            // it matches any language whose code begins with "en" before a hyphen, such as
            // "en-GB". A longer value such as "fil" is compared with the whole code minus hyphens.
            // Every language is checked, so the last match wins.
            settingResponse?.general1?.default_language?.let {
                languageCodeFromApi->
                val defaultLanguageCode = languageCodeFromApi.split("_")[0]

                // Match language by code
                languages.forEach { lang ->
                    val langCode = lang.code.split("-")[0]

                    val match = if (defaultLanguageCode.length > 2) {
                        lang.code.replace("-", "").equals(defaultLanguageCode, ignoreCase = true)
                    } else {
                        langCode.equals(defaultLanguageCode, ignoreCase = true)
                    }

                    if (match) {
                        languageName = lang.name
                        defaultLanguageTitle = lang.title
                    }
                }

            }

        }
        catch (e:Exception)
        {
          e.printStackTrace()
          // A failure while reading or matching returns whatever name was found so far, without
          // saving it.
          return languageName
        }
        try {

            // Nothing is written when no language matched, so earlier stored values stay.
            if (languageName.isNotEmpty()) {
                val pref =
                    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

                // edit {} applies the change asynchronously. Name and title go into the same
                // preferences file through two separate edits.
                pref.edit{
                    putString("defLanguageName", languageName)

                }
                val prefDefaultLang =
                    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                prefDefaultLang.edit(){
                    putString("defLanguageTitle", defaultLanguageTitle)
                }
            }

        }
        catch (e:Exception)
        {
            e.printStackTrace()

        }
        return languageName
    }
}
