package app.myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.repository.SplashRepository
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.obbenix.app.databinding.PageDetailBinding
import com.obbenix.app.network.APIData
import com.obbenix.app.network.response.GetAllPagesResponseList
import navigation.ChatNavigationListener

/**
 * The page screen (PageDetailFragment is this screen): opened with "pageId", it shows that page
 * of APIData.pageList, its title in the title bar and its content in a web view, and re-checks the
 * login of a logged-in user with the stored token.
 */
class HomeChatFragment : BaseFragment<SplashViewModel, PageDetailBinding, SplashRepository>(),
    ChatNavigationListener {

    private var chatHelper: PageContentHelper? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PageDetailBinding =
        PageDetailBinding.inflate(inflater, container, false)

    override fun createRepository(): SplashRepository =
        SplashRepository(loader.provideApiService(), database, networkManager)

    override fun getViewModelClass() = SplashViewModel::class.java

    /** The helper that shows the page's content in the web view. */
    fun getChatHelper(): PageContentHelper =
        chatHelper ?: PageContentHelper(binding.webView, page()).also { chatHelper = it }

    private fun page(): GetAllPagesResponseList? =
        arguments?.getString("pageId")?.let { APIData.getInstance().pageList[it] }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val page = page()
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setTitleBarHeading(page?.title ?: "")
        binding.titleBar.setTitleBarListener(this)
        binding.progressBar.visibility = View.VISIBLE
        // An unknown page id leaves the web view empty and hidden.
        ChatProgressToggleLambda(this) { shown ->
            binding.webView.visibility = if (shown) View.VISIBLE else View.GONE
        }.invoke(page != null)
        LoginStatusCoroutine(this).invokeSuspend()
    }

    override fun onNetworkRestored() {
        binding.progressBar.visibility = View.VISIBLE
        ChatProgressToggleLambdaCopy(this) { shown ->
            binding.webView.visibility = if (shown) View.VISIBLE else View.GONE
        }.invoke(page() != null)
    }

    override fun onLeftButtonClick(type: AMSTitleBar.LeftButton) {
        showTitleBarFragment(type, this)
    }
}
