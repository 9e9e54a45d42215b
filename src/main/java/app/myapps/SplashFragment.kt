/*
 * Runs the startup screen. On view creation it reads the stored master token and cached settings,
 * then fetches or refreshes them through SplashViewModel, or schedules a retry after 3 s when
 * offline. It observes the token, init and settings LiveData and, for a logged-in user, syncs
 * pending favorite changes. Once settings are in place, checkForAppUpdate may start a forced
 * update flow; otherwise showAppOpenAds sorts, stores and filters the monetization entries and
 * plays app-open ads before LandingFragment replaces the splash. setLanguageAndProceed chooses the
 * language, prepares translation and applies the locale and the RTL flags.
 */
package app.myapps

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.obbenix.app.MainActivity
import com.obbenix.app.R
import com.obbenix.app.network.APIData
import com.obbenix.app.network.response.settingsResponse.AdsData
import com.obbenix.app.network.response.settingsResponse.AppMonetizationData
import com.obbenix.app.network.response.settingsResponse.SettingsResponse
import app.ads.AppOpenAdManager
import app.base.BaseFragment
import app.base.BaseRepository
import app.base.utils.AMSUtils
import logging.Logger2
import prefs.PrefsHelper
import config.ApiSettings
import config.AppConfig
import com.obbenix.app.databinding.FragmentSplashBinding
import app.remote.MonetizationComparator
import app.repository.SplashRepository
import app.tasks.SettingsRetryTask
import app.tasks.TokenRetryTask
import localization.AppState
import app.translate.AppUpdateListener
import app.translate.ModelCheckFailedListener
import app.translate.ModelDownloadedListener
import app.translate.TranslationHelper
import app.viewmodel.SplashViewModel
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.internal.Ref

class SplashFragment : BaseFragment<SplashViewModel, ViewBinding, BaseRepository>() {
    val updateCheckEnabled = true // Set to false to disable update check

    /**
     * One instance both loads and shows app-open ads in showAdAt.
     */
    val adHelper = AppOpenAdManager()

    /**
     * Registered as a field initializer, because AndroidX requires registerForActivityResult to be
     * called before the fragment is created. RESULT_OK continues to the ads; any other result,
     * such as a cancelled update, finishes the activity.
     */
    val updateLauncher = this.registerForActivityResult<IntentSenderRequest, ActivityResult>(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            this.showAppOpenAds()
        } else {
            this.requireActivity().finish()
        }
    }

    fun splashViewModel(): SplashViewModel {
        return this.getViewModel()
    }

    /**
     * Reports through onResult, which is called directly on the offline and non-translating paths,
     * or handed to TranslationResultCallback when translation is prepared.
     */
    fun setLanguageAndProceed(sLang: String, onResult: LanguageCallback) {
        // A new flag on every call, shared by reference with TranslationResultCallback so both
        // sides see the same value.
        val progressHidden = Ref.BooleanRef()
        // Reads the stored default language; "0" comes back when none is stored.
        val defaultLang = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).getString("defaultLang", "0").toString()

        // Fall back to the default language when none is given
        val finalLang = when {
            // For example, "" or "0" falls back to defaultLang, while "fr" is used as given.
            sLang.isNotEmpty() && sLang != "0"    -> sLang
            else                            -> defaultLang
        }

        val settingsResponse =
            APIData.getInstance().getSettingsData(requireContext())

        // Unified check for auto-translate or general language selection
        val autoTranslate =
            settingsResponse?.general1?.enable_auto_translate?.toInt() == 1
                    || settingsResponse?.general1?.enable_language_selection?.toInt() == 1

        // Translation runs only for a real language code when either setting equals 1; otherwise
        // control drops to the plain path further down.
        if (finalLang.isNotEmpty() && finalLang != "0" && autoTranslate) {
            // Offline, the callback gets false at once, but the locale below is still applied.
            if (!AMSUtils.isNetworkAvailable(requireContext())) {
                onResult.invoke(false)
            } else {
                // The ML Kit model check runs only inside MainActivity; prepareTranslator below
                // runs in any activity.
                if (requireActivity() is MainActivity && this.isAdded && !progressHidden.element) {
                    val modelCallback = ModelStatusCallback(this)
                    Logger2.info(
                        "Language",
                        TranslationHelper.sourceLanguage + " - " + TranslationHelper.currentLanguage + " - " + finalLang
                    )
                    // When TranslationHelper is not ready, the status callback is told false
                    // without asking ML Kit.
                    if (TranslationHelper.isReady) {
                        RemoteModelManager.getInstance()
                            .isModelDownloaded(TranslateRemoteModel.Builder(finalLang).build())
                            .addOnSuccessListener(ModelDownloadedListener(modelCallback))
                            .addOnFailureListener(ModelCheckFailedListener(modelCallback))
                    } else {
                        modelCallback.invoke(false)
                    }
                }
                TranslationHelper.prepareTranslator(
                    finalLang,
                    TranslationResultCallback(this, progressHidden, onResult)
                )
            }
            // The locale is applied synchronously, before any asynchronous translator or model
            // result arrives.
            val locale = Locale(finalLang)
            val resources = resources
            val displayMetrics = resources.displayMetrics
            Locale.setDefault(locale)
            val configuration = resources.configuration
            configuration.setLayoutDirection(locale)
            resources.updateConfiguration(
                configuration,
                displayMetrics
            )

            // For a right-to-left language such as "ar", the window direction is set only while
            // the fragment is still attached, and both global flags become true; any other
            // language resets them to false.
            if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                if (isAdded) {
                    requireActivity().window.decorView.layoutDirection =
                        View.LAYOUT_DIRECTION_RTL
                }
                AppConfig.isRtl = true
                AppState.isRtl = true
                return
            }
            AppConfig.isRtl = false
            AppState.isRtl = false
            return
        }

        // Plain path: hides MainActivity's progress bar and reports false.
        if (this.requireActivity() is MainActivity && this.isAdded) {
            progressHidden.element = true
            val progressBar = (requireActivity() as MainActivity).progressbar
            progressBar.visibility = View.GONE
        }
        onResult.invoke(false)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // attachToParent is false because the fragment manager adds the view itself.
        return FragmentSplashBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): BaseRepository {
        return SplashRepository(
            loader.buildApi(),
            this.database,
            this.networkManager
        )
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    /**
     * Queries update info on every resume with a new manager; only success is handled here, unlike
     * checkForAppUpdate, which also handles failure.
     */
    override fun onResume() {
        super.onResume()
        if (updateCheckEnabled) {
            val appUpdateManager = AppUpdateManagerFactory.create(requireContext())

            val appUpdateInfoTask: Task<*> = appUpdateManager.appUpdateInfo

            appUpdateInfoTask.addOnSuccessListener(
                AppUpdateListener(1, appUpdateManager, this)
            )
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        PrefsHelper.getString(this.requireContext(), "client_id")
        PrefsHelper.getString(this.requireContext(), "client_secret")

        // The stored token drives the branch below and is published to ApiSettings for later
        // requests.
        val masterToken: String = APIData.getInstance().getMasterToken(this.requireContext())

        // A failed topic subscription is only logged and does not stop startup.
        try {
            val topic = this.requireActivity().applicationContext.packageName + "-android"
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ApiSettings.masterToken = masterToken

        // The cache is cleared before the branch below sets or fetches settings.
        APIData.getInstance().settingsCache = null

        // Order: with a token and stored settings, use them and refresh only over Wi-Fi or
        // cellular; with a token and no stored settings, fetch them or retry after 3 s; with no token,
        // fetch one or retry after 3 s.
        if (masterToken.isNotEmpty() && masterToken != "0") {
            // Stored settings count only if the value is neither the "0" default nor empty.
            if (this.requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
                    .getString("settingsData", "0").toString() != "0" && this.requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("settingsData", "0").toString().length > 0
            ) {
                // Cached settings are loaded into APIData first, so they are in place even when no
                // refresh follows.
                APIData.getInstance().setSettingsResponse(
                    APIData.getInstance().getSettingsData(requireContext())
                )
                val connectivityManager =
                    this.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                val networkCapabilities =
                    if (network != null) connectivityManager.getNetworkCapabilities(network) else null
                // Only Wi-Fi or cellular triggers a refresh; with no network or another transport,
                // such as Ethernet, startup goes on with the cached settings.
                if (networkCapabilities != null
                    && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                ) {
                    this.getViewModel().refreshSettings(masterToken)
                } else {
                    checkForAppUpdate()
                }
            } else if (AMSUtils.isNetworkAvailable(this.requireContext())) {
                this.getViewModel().getSettings(masterToken)
            } else {
                // Posted on the main looper, so the retry runs on the UI thread 3000 ms later.
                Handler(Looper.getMainLooper()).postDelayed(SettingsRetryTask(this, 2), 3000L)
            }
        } else {
            if (AMSUtils.isNetworkAvailable(this.requireContext())) {
                this.getViewModel().getMasterToken()
            } else {
                Handler(Looper.getMainLooper()).postDelayed(TokenRetryTask(this, 2), 3000L)
            }
        }

        // Observing after the requests have started loses nothing, because LiveData sends its
        // latest value once the observer becomes active.
        this.getViewModel().masterTokenLiveData.observe(
            this.getViewLifecycleOwner(),
            MasterTokenObserver(this)
        )
        this.getViewModel().initLiveData.observe(
            this.getViewLifecycleOwner(),
            InitResultObserver(this)
        )
        this.getViewModel().settingsLiveData.observe(
            this.getViewLifecycleOwner(),
            SettingsResultObserver(this)
        )

        // This network check is separate from the one above and gates only the favorites sync.
        val connectivityManager =
            this.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        if (network != null) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    // Local favorite changes are synced only for logged-in users on Wi-Fi or cellular.
                    if (PrefsHelper.getBoolean(this.requireContext(), "isLoggedIn")) {
                        val loginData = APIData.getInstance().getLoginData(this.requireContext())

                        // The header is built as "token_type access_token", for example "Bearer
                        // abc".
                        this.getViewModel()
                            .setAuthToken("${loginData?.token_type} ${loginData?.access_token}")

                        val addedPostIds: MutableList<String> = ArrayList<String>()
                        val removedPostIds: MutableList<String> = ArrayList<String>()

                        val favoriteStatus = APIData.getInstance().getFavoriteStatus(
                            requireContext()
                        )
                        if (!favoriteStatus.isEmpty()) {
                            for (postId in favoriteStatus.keys) {
                                // Each stored value is cast to Boolean, so {"12": true, "15":
                                // false} gives added ["12"] and removed ["15"].
                                val isFavorite = favoriteStatus[postId] as Boolean
                                if (isFavorite) {
                                    addedPostIds.add(postId)
                                } else {
                                    removedPostIds.add(postId)
                                }
                            }

                            if (!addedPostIds.isEmpty()) {
                                val variables: MutableMap<String, Any?> = HashMap()
                                variables["post_ids"] = addedPostIds

                                // The add and remove requests go out separately; each callback
                                // gets its own id list and the whole status map.
                                this.getViewModel()
                                    .addFavorites(
                                        this.getViewModel().authToken,
                                        ApiSettings.masterToken, variables,
                                        AddFavoritesCallback(addedPostIds, favoriteStatus, this)
                                    )
                            }
                            if (!removedPostIds.isEmpty()) {
                                val variables: MutableMap<String?, Any?> = HashMap<String?, Any?>()
                                variables.put("post_ids", removedPostIds)

                                this.getViewModel()
                                    .removeFavorites(
                                        this.getViewModel().authToken,
                                        ApiSettings.masterToken, variables,
                                        RemoveFavoritesCallback(
                                            removedPostIds, favoriteStatus,
                                            this
                                        )
                                    )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initViews() {
        AMSUtils.logAppInfo("Inside Splash Fragment")
        // Selects the API environment named in ApiSettings before any later request.
        AMSUtils.switchEnvironment(ApiSettings.environment)
    }

    fun showAppOpenAds() {
        // Does nothing when the fragment is detached or no settings are stored, so no navigation
        // starts from here in those cases.
        if (this.isAdded) {
            val apiResponse = APIData.getInstance().getSettingsData(
                requireContext()
            )

            if (apiResponse != null) {
                if (apiResponse.appMonetizationData != null) {
                    val context = this.requireContext()
                    var sortedData: List<AppMonetizationData> = apiResponse.appMonetizationData!!
                    // If the comparator throws, the unsorted order is kept.
                    try {
                        sortedData = sortedData.sortedWith(MonetizationComparator())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The full list, not only app-open entries, is stored under
                    // "app_monetization_data".
                    val json = Gson().toJson(sortedData)
                    val editor = context.getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    ).edit()
                    editor.putString("app_monetization_data", json)
                    editor.apply()

                    val adsData: List<AppMonetizationData>? = sortedData

                    // Keeps entries whose status is exactly "active" and whose type is exactly
                    // "app_open"; for example, [banner active, app_open inactive, app_open active]
                    // leaves one entry.
                    val filteredList = mutableListOf<AppMonetizationData>().apply {
                        adsData
                            ?.takeIf { it.isNotEmpty() }
                            ?.forEach { item ->
                                if (item.adStatus.equals("active") && item.type.equals("app_open")) {
                                    add(item)
                                }
                            }
                    }

                    AMSUtils.logAppInfo("Ads Size === " + filteredList.size.toString())
                    // With no app-open ads, the app goes straight to LandingFragment.
                    if (filteredList.isNotEmpty()) {
                        showAdAt(0, filteredList, apiResponse)
                    } else {
                        this.navigateToNextScreen()
                    }
                } else {
                    this.navigateToNextScreen()
                }
            }
        }
    }

    fun navigateToNextScreen() {
        if (this.isAdded) {
            val fragmentManager = this.requireActivity().supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, LandingFragment())
            fragmentTransaction.setReorderingAllowed(true)
            // When state is already saved, the commit is skipped, so this navigation is dropped
            // rather than deferred.
            if (!this.isStateSaved) {
                fragmentTransaction.commit()
            }
        }
    }

    fun showAdAt(
        index: Int,
        adsList: List<AppMonetizationData>,
        apiResponse: SettingsResponse
    ) {
        // The index must lie within adsList, and the entry must have a non-null ad unit id.
        val adUnitId = adsList[index].androidAdUnitId!!
        // The ad is shown only from loadAd's completion callback; NextAdStep gets the index, list
        // and settings to carry on from there.
        adHelper.loadAd(this.requireActivity(), adUnitId) {
            adHelper.showAd(this.requireActivity(), NextAdStep(index, apiResponse, this, adsList))
        }
    }

    fun navigateToLogin() {
        val loginFragment: Fragment = LoginFragment()
        val args = Bundle()
        // LoginStateObserver reads fromSplash; when it is true, a login result restarts
        // HomeActivity in a new task.
        args.putBoolean("fromSplash", true)
        loginFragment.setArguments(args)
        if (this.isAdded) {
            val fragmentManager = this.requireActivity().supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, loginFragment)
            fragmentTransaction.setReorderingAllowed(true)
            // Here the manager's saved state is checked, not the fragment's; as in
            // navigateToNextScreen, a skipped commit is not retried.
            if (!fragmentManager.isStateSaved) {
                fragmentTransaction.commit()
            }
        }
    }

    fun checkForAppUpdate() {
        if (updateCheckEnabled && isAdded) {
            val settingsData: SettingsResponse? = APIData.getInstance().getSettingsData(
                this.requireContext()
            )
            // A forced update applies only when force_app_to_update_latest_version equals 1; any
            // other value goes straight to the ads.
            if (settingsData?.general1 != null && settingsData.general1.force_app_to_update_latest_version != null && settingsData.general1.force_app_to_update_latest_version != null && settingsData.general1.force_app_to_update_latest_version.toInt() == 1) {
                try {
                    val appUpdateManager =
                        AppUpdateManagerFactory.create(this.requireContext())
                    val appUpdateInfoTask: Task<*> = appUpdateManager.appUpdateInfo
                    AMSUtils.logAppInfo("Checking for updates")

                    // ForceUpdateListener handles available update info, and UpdateFailureListener
                    // handles a failed query.
                    appUpdateInfoTask.addOnSuccessListener(
                        ForceUpdateListener(
                            appUpdateManager,
                            this
                        )
                    )
                    appUpdateInfoTask.addOnFailureListener(UpdateFailureListener(this))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                showAppOpenAds()
            }
        } else {
            // With the check disabled or the fragment detached, the code moves on to the ads, and
            // showAppOpenAds checks attachment again.
            showAppOpenAds()
        }
    }

    /** Settings are in place: onboarding (none here) is cleared, then the update check runs. */
    fun openNextScreen() = ComposeVisibilityHandler(this, Ref.BooleanRef(), NavigateHomeLambda(this)).invoke(false)

    /** The error screen, with retry, replaces the splash. */
    fun showErrorScreen() {
        // commitAllowingStateLoss shows the error screen even after state is saved, unlike the
        // splash's other navigations.
        if (isAdded) {
            val errorScreen = NoInternetFragment()
            errorScreen.arguments = Bundle().apply { putBoolean("fromSplash", true) }
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.container, errorScreen)
                .commitAllowingStateLoss()
        }
    }

    /**
     * A timeout leads to the same error screen as other failures.
     */
    fun onTimeout() = showErrorScreen()

    /** Gets a new master token when the stored one is refused. */
    class TokenRefresher(private val fragment: SplashFragment) {
        // Each call asks the ViewModel for a new master token.
        fun refresh() = fragment.getViewModel().onTokenInvalid()
    }

    companion object {
        const val RESULT_CODE: Int = 0

        /** Time-outs seen by the deferred splash runnables. */
        @JvmField
        var counter = 0

        fun applyLanguage(fragment: SplashFragment, code: String, then: () -> Unit) =
            fragment.setLanguageAndProceed(code) { then() }

        /**
         * Returns a new refresher on every call.
         */
        fun getTokenRefresher(fragment: SplashFragment) = TokenRefresher(fragment)
    }
}
