/*
 * Every page lookup goes through page(), which reads the "pageId" argument and the shared
 * APIData.pageList afresh each time, so once a fetch fills the list the same call finds the page.
 * A known page is shown at once. Otherwise the published pages are fetched and stored first, and
 * the page is shown after the fetch, whether it succeeded or not. The web view's visibility
 * follows whether the page was found.
 */
package app.myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.ApiResult
import app.base.BaseFragment
import app.repository.SplashRepository
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.obbenix.app.databinding.PageDetailBinding
import com.obbenix.app.network.APIData
import com.obbenix.app.network.response.GetAllPagesResponseList
import navigation.ChatNavigationListener

/**
 * The page screen: opened with "pageId", it shows that page of APIData.pageList (fetching the
 * pages first when it is not there), its title in the title bar and its content in a web view,
 * and re-checks the login of a logged-in user with the stored token.
 */
class HomeChatFragment : BaseFragment<SplashViewModel, PageDetailBinding, SplashRepository>(),
    ChatNavigationListener {

    /**
     * Created on first use by getChatHelper and then kept, so it holds the page as found at that
     * moment.
     */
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
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setTitleBarListener(this)
        binding.progressBar.visibility = View.VISIBLE
        // A page not loaded yet (opened from a notification) is shown once the published pages
        // are fetched as the page list fetches them.
        if (page() == null && arguments?.getString("pageId") != null) {
            // Only entries whose status contains "publish" and that have an id are stored, so a
            // draft stays unknown. On failure nothing is stored, and showPage finds no page.
            viewModel.pagesResult.observe(viewLifecycleOwner) { result ->
                if (result is ApiResult.Success) result.data.asJsonArray
                    .map { Gson().fromJson(it, GetAllPagesResponseList::class.java) }
                    .filter { it.status?.contains("publish") == true && it.id != null }
                    .forEach { APIData.getInstance().pageList[it.id] = it }
                showPage()
            }
            // Only reached for an id that is not in pageList. With no "pageId" argument at all,
            // the else branch shows the empty state directly.
            viewModel.fetchPages(APIData.getPagesUrl(requireContext()))
        } else {
            showPage()
        }
        // Started on every view creation, independent of the page lookup.
        LoginStatusCoroutine(this).invokeSuspend()
    }

    private fun showPage() {
        val page = page()
        // An unknown page gets an empty heading rather than a stale one.
        binding.titleBar.setTitleBarHeading(page?.title ?: "")
        // An unknown page id leaves the web view empty and hidden.
        ChatProgressToggleLambda(this) { shown ->
            binding.webView.visibility = if (shown) View.VISIBLE else View.GONE
        }.invoke(page != null)
    }

    override fun onNetworkRestored() {
        binding.progressBar.visibility = View.VISIBLE
        // Applies the visibility rule again with a fresh page() lookup; the heading is not updated
        // here.
        ChatProgressToggleLambdaCopy(this) { shown ->
            binding.webView.visibility = if (shown) View.VISIBLE else View.GONE
        }.invoke(page() != null)
    }

    override fun onLeftButtonClick(type: AMSTitleBar.LeftButton) {
        showTitleBarFragment(type, this)
    }
}
