/*
 * Fetches posts for the "tagId" list (empty when absent) and the optional "searchValue", then
 * renders each one into postsContainer as a plain TextView. A single observer handles every reply:
 * success goes through showPosts, and failure shows an error text. The load runs again when the
 * network returns. One message view serves for the error, no-internet and empty states.
 */
package app.myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import api.ApiResult
import app.base.BaseFragment
import app.base.utils.AMSUtils
import app.repository.SplashRepository
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.JsonElement
import com.obbenix.app.R
import com.obbenix.app.databinding.PostListBinding
import config.AppConfig
import navigation.ChatNavigationListener

/**
 * The posts of the tags given as "tagId" (ids), narrowed by "searchValue" when given, titled by
 * "postTitle": one row with each post's title.
 */
class PostListFragment : BaseFragment<SplashViewModel, PostListBinding, SplashRepository>(),
    ChatNavigationListener {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PostListBinding =
        PostListBinding.inflate(inflater, container, false)

    override fun createRepository(): SplashRepository =
        SplashRepository(loader.provideApiService(), database, networkManager)

    override fun getViewModelClass() = SplashViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setTitleBarHeading(arguments?.getString("postTitle") ?: getString(R.string.pt_posts_title))
        binding.titleBar.setTitleBarListener(this)

        viewModel.postsResult.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when (result) {
                is ApiResult.Success -> showPosts(result.data)
                is ApiResult.Failure -> showMessage(R.string.pt_posts_error)
            }
        }
        loadPosts()
    }

    override fun onNetworkRestored() {
        loadPosts()
    }

    override fun onLeftButtonClick(type: AMSTitleBar.LeftButton) {
        showTitleBarFragment(type, this)
    }

    private fun loadPosts() {
        // In offline mode the request goes out even without a connection. Otherwise a missing
        // network ends the load here with the no-internet text.
        if (!AMSUtils.isNetworkAvailable(requireContext()) && !AppConfig.isOfflineMode) {
            binding.progressBar.visibility = View.GONE
            showMessage(R.string.pt_posts_no_internet)
            return
        }
        // The old message is hidden before the new request, so a retry does not keep showing the
        // previous error.
        binding.message.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        viewModel.fetchPosts(arguments?.getStringArrayList("tagId") ?: arrayListOf(), arguments?.getString("searchValue"))
    }

    /** [data] is the list of posts, or an object holding it as "data". */
    private fun showPosts(data: JsonElement) {
        // Accepts a bare array or an object whose "data" field is an array; any other shape shows
        // the empty text.
        val posts = when {
            data.isJsonArray -> data.asJsonArray
            data.isJsonObject && data.asJsonObject.get("data")?.isJsonArray == true -> data.asJsonObject.getAsJsonArray("data")
            else -> null
        }
        // Cleared first, so a reload replaces the rows instead of adding to them.
        binding.postsContainer.removeAllViews()
        for (post in posts ?: emptyList<JsonElement>()) {
            // Entries that are not objects are skipped and add no row.
            if (!post.isJsonObject) continue
            val title = post.asJsonObject.get("title")
            val text = when {
                title == null || title.isJsonNull -> ""
                // A title such as {"rendered": "Hello"} gives Hello. A missing or non-string
                // rendered value gives an empty row.
                title.isJsonObject -> title.asJsonObject.get("rendered")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
                title.isJsonPrimitive -> title.asString
                else -> ""
            }
            binding.postsContainer.addView(TextView(requireContext()).apply {
                this.text = text
                // This padding is in pixels, not dp.
                setPadding(24, 24, 24, 24)
            })
        }
        // Emptiness is judged by the rows added. A list holding only non-objects shows the empty
        // text, while posts with empty titles still count as rows.
        if (binding.postsContainer.childCount == 0) showMessage(R.string.pt_posts_empty)
        else binding.message.visibility = View.GONE
    }

    private fun showMessage(textRes: Int) {
        binding.message.setText(textRes)
        binding.message.visibility = View.VISIBLE
    }
}
