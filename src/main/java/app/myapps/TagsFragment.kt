/*
 * Shows a list of post tags and opens a post list filtered by the tag the user taps. onViewCreated
 * runs only when APIData reports a usable user id. It sets up the title bar from the arguments and
 * settings, copies any search value into queryParams, then calls loadTags and observes two view
 * model results. loadTags writes the settings into the shared tagStyle and picks one of two paths:
 * layoutType 0 hosts a Compose paged list, and any other value calls fetchTags. The observers send
 * successful results through populateTags, which turns them into PageListItem entries for
 * custAllTagsView. Retry, network restore and some failures call loadTags again, so tagStyle and
 * queryParams must already hold their values when it runs.
 */
package app.myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.compose.ui.platform.ComposeView
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.viewbinding.ViewBindings
import api.ApiResult
import app.base.BaseFragment
import app.base.BaseRepository
import app.base.utils.AMSUtils
import app.category.compose.TagStyle
import app.category.compose.TagsListener
import app.colors.ColorItem
import config.AppConfig
import com.obbenix.app.databinding.TagsBinding
import logging.Logger2
import model.PageListItem
import navigation.ChatNavigationListener
import app.repository.SplashRepository
import localization.AppState
import theme.Drawables
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obbenix.app.R
import com.obbenix.app.network.APIData
import com.obbenix.app.network.models.ValueListFilter
import com.obbenix.app.network.response.GetAllPagesResponseList
import com.obbenix.app.network.response.Tags
import com.obbenix.app.ui.activities.HomeActivity
import java.util.ArrayList
import java.util.HashMap

class TagsFragment : BaseFragment<SplashViewModel, TagsBinding, BaseRepository>(), TagsListener,
    ChatNavigationListener {
    /**
     * populateTags replaces these four collections with new instances on each call, so nothing
     * from an earlier response is kept. Both maps are keyed by tag id, and a later tag with the
     * same id overwrites the earlier entry.
     */
    private var pageListItems = ArrayList<PageListItem>()
    private var tagsMap = HashMap<String, Tags>()
    private var tagItems = ArrayList<PageListItem>()
    private var tagItemsMap = HashMap<String, PageListItem>()

    /**
     * Refreshed from APIData.getUserId. An empty value or "0" makes onViewCreated skip all setup,
     * and makes loadTags skip fetchTags on the non-paged path.
     */
    private var selectedUserId = ""
    /**
     * Receives the "search" entry in onViewCreated. loadTags passes this same map instance to the
     * view model each time it runs.
     */
    private val queryParams = hashMapOf<String, String>()
    /**
     * Shared with custAllTagsView by each show call. loadTags overwrites its layout type and
     * colors before anything is rendered.
     */
    private val tagStyle = TagStyle(0)


    override fun createRepository(): BaseRepository {
        return SplashRepository(loader.buildApi(), database, networkManager)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TagsBinding {
        // Inflates the view and binds it by hand. Each required child is looked up in turn, and
        // missingId holds the id being checked, so the exception names the first child that is
        // absent. For example, if custAllTagsView is found but custView is not, the message names
        // custView.
        val rootView =
            inflater.inflate(R.layout.fragment_post_tags_compose, container, false)

        var missingId = R.id.custAllTagsView
        val custAllTagsView =
            ViewBindings.findChildViewById<AMSTagComposeView>(rootView, R.id.custAllTagsView)
        if (custAllTagsView != null) {
            missingId = R.id.custView
            val custView = ViewBindings.findChildViewById<ComposeView>(rootView, R.id.custView)
            if (custView != null) {
                missingId = R.id.title_bar_page
                val titleBar =
                    ViewBindings.findChildViewById<AMSTitleBar>(rootView, R.id.title_bar_page)
                if (titleBar != null) {
                    return TagsBinding(
                        rootView as RelativeLayout,
                        custAllTagsView,
                        custView,
                        titleBar
                    )
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onItemSelected(positionItem: PageListItem) {}

    /**
     * Opens PostListFragment filtered by the tapped tag, passed as a one-element "tagId" list,
     * with the tag name as "postTitle". A tag with a null id throws at the !! before any
     * navigation happens.
     */
    override fun onTagClicked(positionItem: PageListItem) {
        val tagListToFilter = ArrayList<String>()
        val idToFilter = positionItem.id
        tagListToFilter.add(idToFilter!!)

        val postsListFragment = PostListFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList("tagId", tagListToFilter)
                putString("postTitle", positionItem.name)
            }
        }
        addFragment(postsListFragment)
    }

    override fun onPagesLoaded(list: GetAllPagesResponseList) {}

    override fun onRefresh() {}

    override fun onCountChanged(count: Int?) {}

    override fun onFilterChanged(filter: ValueListFilter) {}

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        // Hands the left title bar button to the base class together with this fragment.
        showTitleBarFragment(leftButton, this)
    }

    override fun onTextChanged(textValue: String) {}


    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
        // Only SEARCH is handled. It opens SearchFragment with both "fromSearch" and "fromTags"
        // set to true, and every other right button does nothing.
        when (rightButton) {
            AMSTitleBar.RightButton.SEARCH -> {
                val searchFragment = SearchFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("fromSearch", true)
                        putBoolean("fromTags", true)
                    }
                }
                addFragment(searchFragment)
            }

            else -> {}
        }
    }

    /**
     * Returns the offline-mode flag and does not read the tag settings.
     */
    override fun shouldShowSearch(): Boolean {
        return AppState.isOfflineMode
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Creates the APIData singleton on first use, so the !! on the next line cannot fail.
        if (APIData.instance == null) {
            APIData.instance = APIData()
        }

        selectedUserId = APIData.instance!!.getUserId(requireContext())

        // Both sides of `and` are evaluated. If the id is empty or "0", no listeners, observers or
        // loading are set up and the view stays as inflated.
        if (selectedUserId.isNotEmpty() and (selectedUserId != "0")) {
            binding.titleBar.setTitleBarHeading("Tags")
            binding.titleBar.setTitleBarListener(this)

            try {
                val bundle = arguments
                try {
                    binding.titleBar.setTitleBarHeading("Tags")

                    // A "postTitle" argument replaces the default "Tags" heading. A null string
                    // keeps the default.
                    if (bundle != null && bundle.containsKey("postTitle")) {
                        val headingText = bundle.getString("postTitle")
                        if (headingText != null) {
                            binding.titleBar.setTitleBarHeading(headingText)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // When opened from the bottom bar, the left button becomes MENU only if the host
                // HomeActivity has a side menu, and NONE otherwise. If the host is not a
                // HomeActivity, the cast throws and the outer catch skips the remaining settings
                // and search setup. setListener and loadTags below still run.
                if (bundle?.containsKey("fromBottom") == true && bundle.getBoolean("fromBottom")) {
                    binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)

                    if ((requireActivity() as HomeActivity).hasSideMenu()) {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                }

                if (APIData.instance == null) {
                    APIData.instance = APIData()
                }
                val settings = (APIData.instance ?: APIData()).getSettings(requireContext())
                if (settings != null) {
                    // The search button appears only when showSearchInHeader equals 1. A null
                    // value or any other number gives NONE. When tagsSettings itself is null, the
                    // right button is not touched.
                    if (settings.tagsSettings != null) {
                        if (settings.tagsSettings?.showSearchInHeader != null) {
                            if (settings.tagsSettings?.showSearchInHeader == 1) {
                                binding.titleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)
                            } else {
                                binding.titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
                            }
                        } else {
                            binding.titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
                        }
                    }

                    try {
                        if (bundle != null && bundle.containsKey("fromSearch")) {
                            bundle.getBoolean("fromSearch")
                        }

                        // Copied under the "search" key before loadTags runs, so the first request
                        // already carries the search text.
                        if (bundle != null && bundle.containsKey("searchValue")) {
                            val searchValue = bundle.getString("searchValue")
                            queryParams["search"] = searchValue.toString()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Registered before loadTags so that taps, retries and timeouts from the tag view
            // reach this fragment.
            binding.custAllTagsView.setListener(this)
            loadTags(false)

            // A success is turned back into JSON and parsed as Tags by populateTags. A failure
            // shows the error view when the network is up. With no network, debugMode retries
            // through loadTags(true) and otherwise shows the error view. Any other state also
            // shows the error view.
            viewModel.tagListResponse.observe(viewLifecycleOwner) { result ->
                when (result) {

                    is ApiResult.Success -> {
                        val responseString: String =
                            Gson().toJson(result.data)
                        populateTags(responseString)

                        binding.custAllTagsView.stopLoader("From Main")
                    }

                    is ApiResult.Failure -> {

                        val hasConnection = AMSUtils.isNetworkAvailable(requireContext())


                        if (hasConnection) {
                            binding.custAllTagsView.showErrorView()
                        } else {
                            if (debugMode) {
                                loadTags(true)
                            } else {
                                binding.custAllTagsView.showErrorView()
                            }
                        }
                    }

                    else -> binding.custAllTagsView.showErrorView()
                }
            }
            // Handles results the same way as tagListResponse, except that it does not call
            // stopLoader itself. populateTags does that after showing the tags.
            viewModel.tagsResponse.observe(viewLifecycleOwner) { result ->
                when (result) {

                    is ApiResult.Success -> {
                        val responseString: String =
                            Gson().toJson(result.data)

                        populateTags(responseString)
                    }

                    is ApiResult.Failure -> {

                        val hasConnection = AMSUtils.isNetworkAvailable(requireContext())


                        if (hasConnection) {
                            binding.custAllTagsView.showErrorView()
                        } else {
                            if (debugMode) {
                                loadTags(true)
                            } else {
                                binding.custAllTagsView.showErrorView()
                            }
                        }
                    }

                    else -> binding.custAllTagsView.showErrorView()
                }
            }
        }
    }

    override fun onRetry() {
        // Passes true so the paged path refreshes its existing items. onTimeOut below passes false
        // and so only rebuilds the content.
        loadTags(true)
    }

    override fun onTimeOut() {
        AMSUtils.logAppInfo("On Time out clicked")
        loadTags(false)
    }

    override fun onNetworkRestored() {
        Logger2.i("Base Library", "--------Tag List Network monitor")
        loadTags(true)
    }
    override fun onCloseClicked() {}

    override fun onShareClicked() {}

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }


    /**
     * Sets tagStyle from the settings and then starts loading. If getSettings returns null,
     * tagStyle keeps its previous values.
     */
    private fun loadTags(isRefresh: Boolean) {
        AMSUtils.logAppInfo("- $isRefresh")

        viewModel.listener = this

        if (APIData.instance == null) {
            APIData.instance = APIData()
        }

        val settings = (APIData.instance ?: APIData()).getSettings(requireContext())
        if (settings != null) {
            if (settings.tagsSettings != null) {
                val tagsLayoutType = settings.tagsSettings?.layout

                // Maps "layout-1" to 0 and "layout-2" to 1. Any other or missing value falls back
                // to 0. Only a null tagsSettings gives layoutType 2.
                when (tagsLayoutType) {
                    "layout-1" -> {
                        tagStyle.layoutType = 0
                    }

                    "layout-2" -> {
                        tagStyle.layoutType = 1
                    }

                    else -> {
                        tagStyle.layoutType = 0
                    }
                }


                val backgroundColor =
                    AppConfig.parseColorGroup(
                        settings
                            .tagsSettings
                            ?.backgroundColorObject
                            ?.app_data
                    )

                tagStyle.backgroundColor = backgroundColor

                // Uses the first color of the parsed group. It falls back to a default ColorItem
                // when the parse returns null or the group has no color list.
                val textColor =
                    AppConfig.parseColorGroupOrNull(
                        settings
                            .tagsSettings
                            ?.textColorObject
                            ?.app_data
                    )?.colors?.get(0) ?: ColorItem()

                tagStyle.textColor = textColor

                val textBackgroundColor =
                    AppConfig.parseColorGroup(
                        settings
                            .tagsSettings
                            ?.textBgColorObject
                            ?.app_data
                    )
                tagStyle.textBackgroundColor = textBackgroundColor
            } else {

                // Without tag settings, only the layout type and the text color (from a group
                // built with "#000000") are set. The background colors keep whatever they held
                // before.
                tagStyle.layoutType = 2

                val defaultColorGroup =
                    AppConfig.createColorGroup("#000000", "1")
                val defaultTextColor =
                    defaultColorGroup.colors?.get(0) ?: ColorItem()

                tagStyle.textColor = defaultTextColor
            }
        }

        val layoutType = tagStyle.layoutType
        val queryParamsMap = queryParams

        // Layout type 0 shows the paged list, the others load the full tag list at once
        if (layoutType == 0) {
            // Query params are set before the refresh so the reloaded pages use them. pagingItems
            // is null until the Compose content has collected once, and then the refresh is
            // skipped.
            viewModel.setQueryParams(queryParamsMap)
            if (isRefresh) {
                binding.custAllTagsView.pagingItems?.refresh()
            }
            viewModel.context = requireContext()

            // Each call replaces the Compose content. It collects tagsPagingFlow again and passes
            // the current tagStyle to the paged view.
            binding.custView.setContent {
                val pagingItems = viewModel.tagsPagingFlow.collectAsLazyPagingItems()

                binding.custAllTagsView.showPagedTags(pagingItems, tagStyle)
            }
        } else {

            val hasConnection = AMSUtils.isNetworkAvailable(requireContext())

            // The full list is fetched only with a connection or in offline mode. Otherwise the
            // no-internet view is shown with the offline image.
            if (hasConnection || AppState.isOfflineMode) {


                if (APIData.instance == null) {
                    APIData.instance = APIData()
                }

                // The user id is read again, so a sign-out after onViewCreated stops the fetch.
                // setQueryParams below still runs either way.
                selectedUserId = APIData.instance!!.getUserId(requireContext())

                if (selectedUserId.isNotEmpty() and (selectedUserId != "0")) {

                    binding.custAllTagsView.showLoading(tagStyle.backgroundColor)

                    viewModel.fetchTags(selectedUserId, queryParamsMap)
                }
                viewModel.setQueryParams(queryParamsMap)
            } else {
                binding.custAllTagsView.showNoInternet(Drawables.offlineImage(), true)
            }
        }
    }

    /**
     * The JSON text is parsed as a collection of Tags. Each tag becomes one PageListItem holding
     * its name and id, in response order. For example, two tags that share id "5" give two list
     * items but only one map entry for each map. A tag with a null id throws at the !!, and the
     * outer catch then skips showTags and stopLoader, so the view is not updated.
     */
    private fun populateTags(jsonArrayString: String) {


        try {
            val gson = Gson()


            val tagsType = object : TypeToken<Collection<Tags?>?>() {}.type
            val tagList: List<Tags> =
                gson.fromJson(jsonArrayString, tagsType)


            tagsMap = HashMap()
            pageListItems = ArrayList()
            tagItems = ArrayList()
            tagItemsMap = HashMap()

            for (tag in tagList) {
                tagsMap[tag.id!!] = tag


                val item = PageListItem()
                item.name = tag.name
                item.id = tag.id
                tagItems.add(item)

                try {
                    tagItemsMap[tag.id!!] = item
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Displays every parsed tag, including duplicates, and then hides the loader.
            binding.custAllTagsView.showTags(tagItems, tagStyle)

            binding.custAllTagsView.stopLoader("From Main")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
