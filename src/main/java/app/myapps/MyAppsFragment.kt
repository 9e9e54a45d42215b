package app.myapps

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.appmysite.baselibrary.myapp.AMSMyAppsView
import com.google.gson.Gson
import com.obbenix.app.MainActivity
import com.obbenix.app.MainApplication
import com.obbenix.app.R
import logging.Logger2
import listeners.SearchListener
import app.viewmodel.ApiViewModel
import app.base.ApiViewModelFactory
import app.base.utils.AMSUtils
import amsitems.AmsItem
import amsitems.AmsItemListener
import api.AdminApiService
import config.AppConfig
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

//Myapps after login
class MyAppsFragment : Fragment(), AmsItemListener, SearchListener {

    // Instance of AMS custom grid/list view
    lateinit var amsApp: AMSMyAppsView

    // Shared ViewModel instance across the app
    lateinit var viewModel: ApiViewModel

    /**
     * Inflate the fragment layout XML.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_my_apps, container, false)
    }

    /**
     * Initialize UI components, configure networking, and start observing LiveData.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If admin token is not already in memory, fetch from encrypted SharedPreferences
        if (AppManager.apiKey == ""||AppManager.apiKey == "0") {
            // A stored token is read only when the in-memory key is empty or "0"; a missing
            // preference leaves the key empty.
            AppManager.apiKey =(requireContext().applicationContext as MainApplication)
            .encryptedSharedPrefs.instance.getString("admin_token", "") ?: ""
        }

        amsApp = view.findViewById(R.id.ams_my_app)

        // Set ams my apps listner
        amsApp.setListener(this)

        // Create BE 2 client with Gson + Logging
        val apiService = Retrofit.Builder()
            .baseUrl(AMSConstants.BE2_BASEURL) // BE2 base URL
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .client(OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor().apply { redactHeader("Authorization") }
                    .setLevel(if (AppConfig.debugMode) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE))
                .build())
            .build()
            .create(AdminApiService::class.java)

        // ViewModel with factory
        viewModel = ViewModelProvider(this,ApiViewModelFactory(apiService))[ApiViewModel::class.java]

        viewModel.listener=this

        // Only the list adapter is fed here; the grid adapter gets data once setupGridView is
        // called.
        setupListView()

        // Observe API responses and log out on a successful response
        viewModel.responseLiveData.observe(viewLifecycleOwner) { response ->
            if (response.isSuccessful) logout()}
    }

    /**
     * Handles logout flow:
     * - Resets stored token
     * - Removes the admin token from encrypted SharedPreferences
     * - Resets app settings and restarts MainActivity
     */
    fun logout() {
        Logger2.info("Custom", "Inside logout success")
        // The in-memory key is cleared along with the stored token, so the next onViewCreated
        // finds no token in either place.
        AppManager.apiKey = ""

        // Encrypted SharedPreferences: remove admin token
        (requireActivity().applicationContext as MainApplication).encryptedSharedPrefs.remove("admin_token")

        // If context exists, reset app settings via AMSUtils
        context?.let {
            // Both values become "0", the same values onContinueWithoutLogin reads as no app
            // selected.
            AMSUtils.changeAppSettings(it, "0", "0") }

        // Navigate back to MainActivity in a fresh task
        val intent = Intent(requireContext(), MainActivity::class.java)
        // CLEAR_TASK only works together with NEW_TASK; every activity in the task is dropped, so
        // Back cannot return here.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)

        // Finish current activity
        requireActivity().finish()
    }

    /**
     * Subscribe to PagingData flow for the main grid RecyclerView.
     */
    override fun setupGridView() {
        // Collection runs for the view's lifecycle, so it ends with the view; each call starts
        // another collector.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.apps.collect { amsApp.mainGridAdapter.submitData(it) }
        }
    }

    /**
     * Subscribe to PagingData flow for the main list RecyclerView.
     */
    override fun setupListView() {
        viewLifecycleOwner.lifecycleScope.launch { viewModel.apps.collect { amsApp.mainListAdapter.submitData(it) } }
    }

    /**
     * Called when an app item is clicked.
     * Updates app settings and reloads MainActivity.
     */
    override fun onItemClick(amsItem: AmsItem) {
        // Both values must be non-null; a null throws NullPointerException before any setting
        // changes.
        val clientId = amsItem.clientId!!
        val clientSecret = amsItem.clientSecret!!
        AMSUtils.changeAppSettings(
            requireContext(),
            clientId,
            clientSecret
        )
        // Unlike logout, no task flags are set here and this activity is not finished.
        val mainIntent = Intent(context, MainActivity::class.java)
        requireActivity().startActivity(mainIntent)
    }

    override fun onVisitWebsite() {
        AMSUtils.openUrl(requireContext(), "https://app.example/")
    }

    override fun onSearchTextChanged(text: String) {
        // Update ViewModel search text and hide keyboard
        viewModel.searchText = text
        // Hiding the keyboard needs the attached view's window token; this is skipped if the view
        // or activity is gone.
        view?.let { view ->
            activity?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    override fun onSearchClosed() {
        view?.let { view ->
            activity?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
        viewModel.searchText = ""
    }

    override fun onSearchOpened() {}

    override fun onLogout() {
        logout()
    }
    override fun onContinueWithoutLogin() {

        // Ensure context
        val context = requireContext()

        // Missing keys read as "0", so a fresh install counts as no app selected.
        val currentId = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("client_id", "0")
        val currentSecret = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("client_secret", "0")

        // Fall back to the default app when no app has been selected yet
        if (currentId == "0" && currentSecret == "0" ){
            // The defaults apply only when both id and secret are "0"; a partial selection is
            // kept.
            AMSUtils.changeAppSettings(context, AMSConstants.AMS_DEFAULT_CID, AMSConstants.AMS_DEFAULT_SECRET)
        }

        // Start MainActivity
        startActivity(Intent(context, MainActivity::class.java))
    }

    /**
     * Trigger refresh of apps in the ViewModel.
     */
    override fun refreshApps() {
        viewModel.refreshApps()
    }
}
