/*
 * Shows a customer-support chat screen that picks a chat provider from the app's stored settings
 * and hands it to an AMSChatViewImpl. When the view is created, the fragment reads its arguments
 * and hides the host's bottom bar. It then checks the network and either builds a ChatConfig from
 * the active support modules and starts the chat view, or swaps the chat for an error or
 * no-network image. The host HomeActivity is cast from requireActivity to toggle the bottom bar
 * and to leave the chat, and fromBottom decides how back navigation exits.
 */
package app.myapps

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.chatlibrary.AMSChatViewImpl
import com.obbenix.app.R
import com.obbenix.app.network.APIData
import com.obbenix.app.network.response.settingsResponse.Billing
import com.obbenix.app.network.response.settingsResponse.CustomerSupportModules
import com.obbenix.app.network.response.settingsResponse.ModuleData
import com.obbenix.app.network.response.settingsResponse.SubscriptionAddOns
import com.obbenix.app.ui.activities.HomeActivity
import app.base.BaseFragment
import chat.ChatConfig
import chat.ChatEventsListener
import config.AppConfig
import com.obbenix.app.databinding.ChatBinding
import colors.ColorUtils
import logging.Logger2
import navigation.ChatNavigationListener
import app.repository.SplashRepository
import theme.Drawables
import app.base.utils.AMSUtils
import app.viewmodel.SplashViewModel

class ChatFragment : BaseFragment<SplashViewModel, ChatBinding, SplashRepository>(),
    ChatNavigationListener, ChatEventsListener, View.OnKeyListener {

    /**
     * Filled by loadChatConfig from the billing add-ons in the loaded settings; stays null when
     * billing or its add-ons are absent.
     */
    var supportModules: CustomerSupportModules? = null

    /**
     * True when the arguments carry fromBottom=true; the title bar then shows a menu button or
     * none, and back closes the chat instead of restoring the host screen.
     */
    private var fromBottom: Boolean = false
    /**
     * Provider code passed to ChatConfig: 1 for URL chat, 3 custom script, 4 livechat, 5 zendesk,
     * 6 intercom; keeps its previous value, initially 1, when no module is active.
     */
    private var chatType: Int = 1

    /**
     * Assigned from the binding in onViewCreated; loadChatConfig and onActivityResult dereference
     * it with !!, so they depend on that assignment having run.
     */
    var chatView: AMSChatViewImpl? = null
    override fun onRefresh() {}
    override fun onRetryRequested() {}
    /**
     * A failure reported by the chat view hides the chat and shows the error image.
     */
    override fun onError(message: String?) {
        AMSUtils.logAppInfo("Inside error")
        setChatVisible(false)
    }

    override fun getViewModelClass(): Class<SplashViewModel> =
        SplashViewModel::class.java

    override fun createRepository() =
        SplashRepository(loader.apiService(), null, null)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChatBinding =
        ChatBinding.inflate(inflater, container, false)

    /**
     * Back restores the host's bottom bar before the shared title-bar handling runs.
     */
    override fun onLeftButtonClick(type: AMSTitleBar.LeftButton) {
        if (type == AMSTitleBar.LeftButton.BACK) {
            (requireActivity() as HomeActivity).setBottomBarVisibility(View.VISIBLE)
        }
        showTitleBarFragment(type, this)
    }

    override fun onRightButtonClick(type: AMSTitleBar.RightButton) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AMSUtils.logAppInfo("Inside the Activity Chat ----------------")
        // Every result is forwarded to the chat view whatever its request code, including request
        // 32 from launchIntent.
        this.chatView!!.handleActivityResult(data)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is the lifecycle owner, so the callback is active only while the fragment
        // is; the chat view gets the back press first, then fromBottom picks between restoring the
        // host screen and closing the chat.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    chatView?.onBackPressed()
                    if (!fromBottom) {
                        (requireActivity() as HomeActivity).setBottomBarVisibility(View.VISIBLE)
                        (requireActivity() as HomeActivity).restoreFromChat(this@ChatFragment)
                    } else {
                        (requireActivity() as HomeActivity).closeChat()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // The bottom bar is hidden on every resume, not only on creation; the back button and back
        // press show it again.
        Logger2.info("ChatWebView", "OnResume")
        (requireActivity() as HomeActivity).setBottomBarVisibility(View.GONE)
    }

    override fun onPause2() {}
    override fun onStop2() {}


    override fun openHomeTab() {
        try {
            if (isAdded)
                (requireActivity() as HomeActivity).openHomeTab()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun openChatTab() {
        try {
            if (isAdded) (requireActivity() as HomeActivity).openChatTab()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun launchIntent(intent: Intent) {
        startActivityForResult(intent, 32)
    }

    override fun onTextInput(textValue: String) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before loadChatIfNetworkAvailable below, which reaches loadChatConfig
        // and its chatView!! calls.
        chatView = binding.chatwebview
        binding.llSplashScreenTopContainer.setBackgroundColor(ColorUtils.toColorInt(Drawables.backgroundColor()))
        try {
            Logger2.info("ChatWebView", "OnViewCreate")
            binding.titleBarChat.setTitleBarStaticHeading(getString(R.string.chat_with_us))
            binding.titleBarChat.setTitleBarListener(this)

            try {
                if (isAdded)
                    (requireActivity() as HomeActivity).setBottomBarVisibility(View.GONE)

                // Arguments are optional: without fromBottom the flag stays false and the left
                // button is left unchanged; a non-empty postTitle replaces the static heading.
                val args = arguments
                if (args != null && args.containsKey("fromBottom")) {
                    fromBottom = args.getBoolean("fromBottom")
                    if (fromBottom && isAdded) {
                        if ((requireActivity() as HomeActivity).isMenuEnabled)
                            binding.titleBarChat.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        else
                            binding.titleBarChat.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                }
                if (args?.containsKey("postTitle") == true) {
                    val postTitle = args.getString("postTitle")
                    if (!postTitle.isNullOrEmpty()) binding.titleBarChat.setTitleBarHeading(postTitle)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Pan mode keeps the layout size fixed and shifts the window so the focused input
            // stays above the keyboard.
            requireActivity().window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            loadChatIfNetworkAvailable()
        } catch (e: Exception) {
            e.printStackTrace()
            setChatVisible(false)
        }
    }


    fun loadChatIfNetworkAvailable() {
        try {
            if (AMSUtils.isNetworkAvailable(requireContext())) loadChatConfig()
            else {
                // setChatVisible(false) sets the error image, so the no-network image must be set
                // after it to replace that image.
                setChatVisible(false)
                binding.imgNoBlog.setImageResource(Drawables.noNetworkImage())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setChatVisible(false)
        }
    }

    fun loadChatConfig() {
        try {
            // The chat is shown first; any exception below, including a null from loadSettings
            // hitting !!, goes to the catch and hides it again.
            setChatVisible(true)
            var tawkUrl: String? = null
            var liveChatLicenseId: String? = null
            var zendeskKey: String? = null
            var intercomToken: String? = null
            var intercomAppId: String? = null

            if (APIData.instance == null) {
                APIData.instance = APIData()
            }
            val settingsData = (APIData.instance ?: APIData()).loadSettings(requireContext())!!

            val billing: Billing? = settingsData.billing
            val subscriptionAddOns: SubscriptionAddOns? =
                if (billing != null) billing.subscription_add_ons else null

            supportModules =
                if (billing != null) subscriptionAddOns?.customer_support_modules else null

            // Each active module (status 1, non-empty name, non-null data) overwrites chatType, so
            // the last one wins, but the key variables are not cleared; with [intercom, tawkto]
            // both active, chatType ends as 1 with tawkUrl set while intercomAppId and
            // intercomToken keep the intercom values.
            if (supportModules != null && supportModules?.data != null && supportModules?.data?.size!! > 0) {
                for (i in supportModules!!.data!!.indices) {
                    if (supportModules?.data!![i].module_status == 1 &&
                        !supportModules?.data!![i].module.isNullOrEmpty() &&
                        supportModules?.data!![i].module_data != null
                    ) {

                        val moduleData: ModuleData? =
                            supportModules!!.data!![i].module_data
                        val moduleName = supportModules?.data!![i].module

                        when (moduleName) {
                            "zendesk" -> {
                                zendeskKey = moduleData?.module_account_key
                                chatType = 5
                            }

                            "intercom" -> {
                                intercomToken =
                                    moduleData!!.android_api_key
                                intercomAppId = moduleData.android_app_id
                                chatType = 6
                            }

                            "tawkto",
                            "custom_url" -> {
                                // toString on a null module_url or missing module data yields the
                                // text "null", not a null reference; unknown module names below
                                // take this same URL path.
                                tawkUrl =
                                    moduleData?.module_url.toString()
                                chatType = 1
                            }

                            "custom_script" -> {
                                tawkUrl =
                                    moduleData?.module_script.toString()
                                chatType = 3
                            }

                            "livechat" -> {
                                liveChatLicenseId =
                                    moduleData?.module_licence_id
                                chatType = 4
                            }

                            else -> {
                                tawkUrl =
                                    moduleData?.module_url.toString()
                                chatType = 1
                            }
                        }
                    }
                }
            }

            // Both the static ChatConfig fields and the instance below are set; url and script
            // both receive tawkUrl, which holds a URL or a script depending on the module.
            if (chatType != 0) ChatConfig.type = chatType
            ChatConfig.licenceId = liveChatLicenseId
            ChatConfig.accountKey = zendeskKey
            ChatConfig.script = tawkUrl
            ChatConfig.url = tawkUrl

            val chatConfig = ChatConfig(
                chatType = ChatConfig.type,
                tawkToUrl = tawkUrl,
                customUrl = tawkUrl,
                licenceId = liveChatLicenseId,
                accountKey = zendeskKey,
                appId = intercomAppId,
                apiKey = intercomToken
            )
            // Config, listener and navigation height are handed over before loadChat is called
            // with the current context and activity.
            chatView!!.setChatConfig(chatConfig)
            chatView!!.setChatEventsListener(this)
            chatView!!.setNavigationHeight(AppConfig.navigationBarHeight)
            chatView!!.loadChat(
                requireContext(),
                requireActivity()
            )
        } catch (e: Exception) {
            setChatVisible(false)
            e.printStackTrace()
        }

    }

    /**
     * Calls loadChat again without rebuilding the ChatConfig or checking the network; a null
     * chatView makes it do nothing.
     */
    fun reloadChatView() {
        try {
            chatView?.loadChat(
                requireContext(),
                requireActivity()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows exactly one of the chat view and the image view; hiding the chat also resets the image
     * to the generic error image.
     */
    fun setChatVisible(visible: Boolean) {
        if (visible) {
            binding.chatwebview.visibility = View.VISIBLE
            binding.imgNoBlog.visibility = View.GONE
        } else {
            binding.chatwebview.visibility = View.GONE
            binding.imgNoBlog.visibility = View.VISIBLE
            binding.imgNoBlog.setImageResource(Drawables.errorImage())
        }
    }
}
