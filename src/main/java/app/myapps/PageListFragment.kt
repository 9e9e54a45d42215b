/*
 * Shows a hierarchical list of published pages, lets the user drill into child pages, and opens a
 * single page in a chat fragment. The root instance reads a pages URL and asks the view model to
 * fetch pages. The pagesResult observer turns the payload back into JSON, files each published
 * page by its level, links children to their parents and shows the top level. Tapping an arrow
 * passes the children to a new instance of this fragment through the shared APIData singleton,
 * whose pageItems and pageList that instance reads instead of fetching. List styling comes from
 * CMS settings and is applied before pages are shown or fetched.
 */
package app.myapps

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.base.utils.AMSUtils
import app.base.utils.ImplementationVersionChecker
import app.colors.ColorItem
import config.AppConfig
import com.obbenix.app.databinding.PageListBinding
import logging.Logger2
import api.ApiResult
import app.repository.SplashRepository
import app.startup.AppInitializer
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.appmysite.baselibrary.custompages.AMSPageListValue
import com.appmysite.baselibrary.custompages.PageListCallbacks
import com.appmysite.baselibrary.custompages.PageListConfig
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obbenix.app.R
import com.obbenix.app.network.APIData
import com.obbenix.app.network.response.GetAllPagesResponseList
import com.obbenix.app.network.response.settingsResponse.SettingsResponse
import com.obbenix.app.ui.activities.HomeActivity

class PageListFragment : BaseFragment<SplashViewModel, PageListBinding, SplashRepository>(),
    PageListCallbacks {
    /**
     * Children handed over by a parent instance through APIData; set only when this fragment was
     * opened with fromPages.
     */
    private var pageItems: List<AMSPageListValue>? = null
    /**
     * Stays null in an instance opened from an arrow tap, so reloadPages does nothing there.
     */
    private var pagesUrl: String? = null
    /**
     * Maps page id to the full response for published pages; onItemClicked looks up clicked items
     * here.
     */
    private var pageMap: HashMap<String, GetAllPagesResponseList> = HashMap()

    /**
     * Every filed page item, across all levels; rebuilt on each parse.
     */
    private var allItems : ArrayList<AMSPageListValue> = ArrayList();
    private var topLevelItems : ArrayList<AMSPageListValue> = ArrayList();
    /**
     * Maps a level number to the items filed at that level; linkChildPages expects the keys to run
     * from 0 to size - 1.
     */
    private var levelItems : HashMap<Int,ArrayList<AMSPageListValue>> = HashMap();
    /**
     * Rebuilt by applyCmsSettings and passed to every showLoading and showPages call.
     */
    var listStyle : PageListConfig = PageListConfig();

    private lateinit var versionChecker: ImplementationVersionChecker
    private lateinit var adTopView : LinearLayout
    private lateinit var adBottomView : LinearLayout


    /**
     * Inflates the layout by hand; a layout without custAllPagesView throws with the resource
     * name, and the root view must be a FrameLayout for the cast to succeed.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PageListBinding {
        val view = inflater.inflate(R.layout.fragment_page_list_compose, container, false)
        val allPagesView = ViewBindings.findChildViewById<AMSPageListComposeView>(
            view,
            R.id.custAllPagesView
        ) ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.custAllPagesView)
        )

        return PageListBinding(
            view as FrameLayout,
            allPagesView
        )

    }

    /**
     * Builds the repository from the loader, database and network manager supplied by the base
     * fragment.
     */
    override fun createRepository(): SplashRepository {
        return SplashRepository(loader.provideApiService(), database, networkManager)
    }

    override fun getViewModelClass() = SplashViewModel::class.java

    override fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton) {
        AMSUtils.logAppInfo("Left button clicked")
        showTitleBarFragment(buttonType,this)
        return
    }

    override fun onRightButtonClick(type: AMSTitleBar.RightButton) {

    }

    override fun onTimeout() {
        AMSUtils.logAppInfo("Time out")
        reloadPages()
    }

    override fun onNetworkRestored() {
        Logger2.info("Base Library", "--------Page List Network monitor")
        reloadPages()
    }

    /**
     * Clears the list view and fetches again, but only when a pages URL is known.
     */
    override fun reloadPages() {
        if (this.pagesUrl != null) {
            binding.pageListView.resetView()
            fetchPages(this.pagesUrl!!)
        }
    }

    override fun onEmptyState() {

    }

    /**
     * Leaf items do nothing. For a parent, the children are stored in APIData.pageItems before the
     * new fragment is added, because that fragment reads them in its own onViewCreated.
     */
    override fun onArrowClicked(item: AMSPageListValue) {
        AMSUtils.logAppInfo("Arrow clicked")
        if (!item.children.isNullOrEmpty()){
            if (APIData.instance == null)
                APIData.instance = APIData()
            val apiData  = APIData.instance?: APIData()
            apiData.pageItems = item.children!!
            val pageListFragment = PageListFragment()
            val bundle = Bundle()
            bundle.putBoolean("fromPages", true)
            bundle.putString("postTitle", item.title)
            pageListFragment.arguments = bundle
            addFragment(pageListFragment)
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Decides further down whether this instance fetches pages itself or relies on items
        // handed over by a parent.
        var isFromPages = false
        /* Init data */
        pageMap = hashMapOf()
        allItems  = arrayListOf();
        topLevelItems = arrayListOf();
        levelItems = hashMapOf()

        adTopView = binding.pageListView.getTopAdView()
        adBottomView = binding.pageListView.getBottomAdView()


        try {
            binding.pageListView.setTitleHeading("Pages")
            // With no arguments this throws, and the outer catch skips the rest of the block,
            // including the page listener and CMS styling.
            val args = arguments!!
            val isFromBottom = args.getBoolean("fromBottom")

            // When opened from the bottom bar, shows a menu button if the side menu is enabled and
            // no left button otherwise; the activity must be a HomeActivity.
            if (isFromBottom) {
                if ((requireActivity() as HomeActivity).isSideMenuEnabled()) {
                    binding.pageListView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    binding.pageListView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            }
            binding.pageListView.setPageListener(this)
            applyCmsSettings()

            try{
                if (args.containsKey("postTitle")){
                    val title = args.getString("postTitle")
                    if (title != null){
                        binding.pageListView.setTitleHeading(title)
                    }
                }

                if (args.containsKey("fromPages")){
                    isFromPages = args.getBoolean("fromPages")
                    if(isFromPages){
                        if (APIData.instance == null)
                            APIData.instance = APIData()
                        // The shared map filled by the root instance's parse, so onItemClicked can
                        // resolve items in nested lists.
                        pageMap = (APIData.instance ?: APIData()).pageList
                        if (APIData.instance == null)
                            APIData.instance = APIData()
                        // Throws when no items were handed over; the inner catch then leaves the
                        // list empty.
                        pageItems = (APIData.instance ?: APIData()).pageItems!!
                        binding.pageListView.showPages(pageItems as MutableList<AMSPageListValue>, listStyle,false)
                    }
                }
            } catch (exception: Exception){
                exception.printStackTrace()
            }
        } catch (exception: Exception){
            exception.printStackTrace()
        }

        // Success parses the data. Failure shows the error card when a Wi-Fi or cellular network
        // is active. With no such network, debug mode retries and otherwise shows the error card.
        // Any other result shows the error card. Loading is hidden in every case.
        viewModel.pagesResult.observe(viewLifecycleOwner){
            var showErrorCard = false

            if (it is ApiResult.Success) {
                try {
                    // Re-serializes the already decoded data so parsePagesJson can read it as a
                    // typed collection; a parse exception becomes the error card.
                    parsePagesJson(Gson().toJson(it.data))
                } catch (exception: Exception) {
                    showErrorCard = true
                }
            } else if( it is ApiResult.Failure ) {

                var isNetworkAvailable = false
                requireContext().let { context ->
                    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val network = connectivityManager.activeNetwork
                    if (network != null) {
                        val capabilities = connectivityManager.getNetworkCapabilities(network)

                        if (capabilities != null) {
                            // Only Wi-Fi and cellular count, so an active network with neither
                            // transport is treated as no network.
                            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {

                                isNetworkAvailable = true
                            }
                        }
                    }
                }

                if (isNetworkAvailable) {
                    showErrorCard = true
                } else {

                    if (debugMode) {
                        reloadPages()
                    } else {
                        showErrorCard = true
                    }
                }
            } else {
                showErrorCard = true
            }

            if (showErrorCard) {
                binding.pageListView.showError()
            }
            binding.pageListView.hideLoading()
        }

        // Only an instance not opened from an arrow tap fetches; an empty URL leaves the view
        // without loading or fetching.
        if (!isFromPages) {
            if (APIData.instance  == null)
                APIData.instance = APIData()
            if (APIData.instance == null)
                AppInitializer.initialize()

            pagesUrl = APIData.getPagesUrl(requireContext())
            if (pagesUrl!!.isNotEmpty()) {
                binding.pageListView.showLoading(listStyle)
                fetchPages(pagesUrl!!)
            }
        }

        try{
            // Ad settings are read only when the implementation is not custom. A pageListsToggle
            // of 0 means no ads. Otherwise the first pageListsAds entry with a non-empty
            // ad_unit_id is read and logged with the ad views.
            versionChecker = ImplementationVersionChecker(requireActivity())

            if (versionChecker.isCustomImplementation()){
                versionChecker
                adTopView
                adBottomView

            } else {
                if (APIData.instance  == null)
                    APIData.instance = APIData()
                var isLibNoAd = true;

                val settingsJsonData: SettingsResponse? = (APIData.instance?: APIData()).getSettings(
                    requireContext()
                )
                if (settingsJsonData != null) {
                    if ((settingsJsonData.app_monetization?.android?.pageListsToggle) != null) {
                        isLibNoAd = (settingsJsonData.app_monetization?.android?.pageListsToggle) == 0;

                        if (!isLibNoAd) {
                            val pageListAds = settingsJsonData.app_monetization?.android?.pageListsAds
                            if (pageListAds != null && settingsJsonData.app_monetization?.android?.pageListsAds?.size!! > 0) {
                                if (!settingsJsonData.app_monetization?.android?.pageListsAds?.get(0)?.ad_unit_id.isNullOrEmpty()) {
                                    val adData = settingsJsonData.app_monetization?.android?.pageListsAds!![0]
                                    val adId = adData.ad_unit_id!!
                                    val adPosition = adData.ad_position!!
                                    val adTopView = binding.pageListView.getTopAdView()
                                    val adBottomView = binding.pageListView.getBottomAdView()
                                    AMSUtils.logAppInfo("No Ad---- $adId ---- $adPosition,$adTopView,$adBottomView ")
                                }
                            }
                        }
                    }
                }
            }
        } catch (exception : Exception){
            exception.printStackTrace()
        }
    }

    /**
     * With no network and offline mode off, shows the no-internet state and hides loading.
     * Otherwise it shows loading and starts the view-model fetch, whose result reaches the
     * pagesResult observer.
     */
    fun fetchPages(url: String){
        val networkAvailable = AMSUtils.isNetworkAvailable(requireContext())

        if (!networkAvailable && !AppConfig.isOfflineMode) {
            binding.pageListView.showNoInternet()
            binding.pageListView.hideLoading()
        } else {
            binding.pageListView.showLoading(listStyle)
            viewModel.fetchPages(url)
        }
    }

    private fun parsePagesJson(result: String) {
        try {
            val gson = Gson()
            // The TypeToken keeps the generic element type, so Gson builds GetAllPagesResponseList
            // objects rather than maps.
            val pagesType = object : TypeToken<Collection<GetAllPagesResponseList?>?>() {}.type
            val pagesData: Collection<GetAllPagesResponseList> = gson.fromJson(result, pagesType)

            // Cleared before filling, so a reload does not duplicate items.
            pageMap = HashMap()
            allItems = arrayListOf();
            topLevelItems = arrayListOf();
            levelItems = hashMapOf()

            for (page in pagesData) {
                  // The status is matched as a substring: "publish" is kept, while "draft" or a
                  // null status is skipped.
                  if (page.status != null){
                       if (page.status!!.contains("publish")){
                           // A published page with a null id throws here, which ends the parse
                           // and shows the error card.
                           pageMap[page.id!!] = page
                           // Starts at level 0 and recurses up to the page's own level. A page at
                           // level 2 passes through levels 0 and 1 and is filed in levelItems[2].
                           addPageAtLevel(page, 0);
                       }
                  }
            }

            if (APIData.instance == null)
                APIData.instance = APIData()
            (APIData.instance ?: APIData()).pageList = pageMap

            // Runs only after every page is filed, because a parent may come after its children in
            // the payload.
            linkChildPages()
            // Copies the level 0 list; the item objects are shared, so children linked onto them
            // are visible in the shown list.
            val topLevelItemsTmp = levelItems[0];
            if (topLevelItemsTmp !=null) {
                for (item in topLevelItemsTmp){
                    topLevelItems.add(item);
                }
            }
            binding.pageListView.showPages(topLevelItems, listStyle, true)
        } catch (e: Exception) {
            e.printStackTrace()
            // The observer shows the error card.
            throw e
        }
    }



    /**
     * Ids missing from pageMap are ignored. For a known page, the page is written into the shared
     * pageList when that map is not empty, and HomeChatFragment is opened with the page id.
     */
    override fun onItemClicked(item: AMSPageListValue) {
        val pageId = item.id
        if (pageMap.containsKey(pageId)) {
            val singlePage = pageMap[pageId]!!
            val fragment = HomeChatFragment()
            val bundle = Bundle()
            if (APIData.instance == null)
                APIData.instance = APIData()
            val pageList = (APIData.instance ?: APIData()).pageList
            if (pageList.isEmpty()) {
                val newPageList = HashMap<String, GetAllPagesResponseList>()
                newPageList[pageId!!] = singlePage
            } else {
                pageList[pageId!!] = singlePage
            }
            bundle.putString("pageId", pageId)
            fragment.arguments = bundle
            addFragment(fragment)


        } else {
            return
        }
    }

    // Files the page under the first level, counting up from the given one, that matches its own level.
    // A page with a missing level, or one below the given level, is not filed.
    fun  addPageAtLevel(page : GetAllPagesResponseList, level: Int) {
        try {
            // Built before the level check; only used if the page is filed at this level.
            val pageItem  = AMSPageListValue();
            val pageLevel = page.level;
            if (pageLevel != null && pageLevel == level){
                pageItem.title = page.title;
                pageItem.id = page.id;
                pageItem.parent = page.parent;
                allItems.add(pageItem);

                // Reuses the list already stored for this level or starts a new one. For example,
                // the first level 1 page creates levelItems[1] = [item].
                var levelItemsTmp : ArrayList<AMSPageListValue> = arrayListOf();
                try{
                    if (levelItems.containsKey(level)) levelItemsTmp = levelItems[level]!!;
                    levelItemsTmp.add(pageItem);
                } catch (e : Exception ){
                    e.printStackTrace();
                }
                levelItems[level] = levelItemsTmp;

            }else if (pageLevel != null && pageLevel > level){
                // Each call moves up one level, so the recursion depth equals the page level; a
                // negative level never matches and is dropped.
                addPageAtLevel(page, level + 1);
            }

        } catch ( e: Exception ){
            e.printStackTrace();
        }
    }


    // Walks the levels from the deepest up and attaches each page to its parent on the level above.
    private fun linkChildPages() {
        try {
            // For levels {0, 1, 2}, size is 3 and the walk starts at 2. If a level between 0 and
            // the highest is absent, the !! lookup throws and the catch ends linking.
            var  currLevel  =  levelItems.size - 1;
            while (currLevel > 0) {
                val nextLevel = currLevel - 1
                val currLevelItems = levelItems[currLevel]!!
                var nextLevelItems = levelItems[nextLevel]!!
                for (page_item in currLevelItems){
                    AMSUtils.logAppInfo( "Level Parent ID------- ${page_item.parent}" )
                    val parentID = page_item.parent
                    for (index in nextLevelItems.indices) {
                        val parentItem : AMSPageListValue = nextLevelItems[index]

                        // Parents are matched by id equality; a page whose parent is not on the
                        // level directly above stays unattached.
                        if (parentItem.id == parentID){
                            var subItems =  parentItem.children;

                            if (subItems != null) {
                                if (!subItems.isNullOrEmpty()) {
                                    // A new list is built with the page appended, so a parent with
                                    // children [A] ends up with [A, B].
                                    var subItemsTmp  : ArrayList<AMSPageListValue> =  arrayListOf();
                                    subItemsTmp.addAll(subItems)
                                    subItemsTmp.add(page_item)
                                    subItems = subItemsTmp;
                                    parentItem.children = subItems;
                                }
                            }else{
                                // The first child sets a one-element list.
                                parentItem.children = listOf(page_item);
                                nextLevelItems[index] = parentItem;
                            }
                        }
                    }
                }
             // The walk ends once level 1 has been linked into level 0.
             if(nextLevel <= 0){
                 return;
             }else{
                 currLevel -= 1;
             }
            }
        }catch ( e: Exception ){


            e.printStackTrace();
        }
    }

    private fun applyCmsSettings() {

        // Starts from defaults, so missing settings or a missing cms_settings leave the default
        // style in place.
        listStyle =  PageListConfig();
        if (APIData.instance == null)
            APIData.instance = APIData()
        val settingsJsonData: SettingsResponse? = (APIData.instance ?: APIData()).getSettings(requireContext())
        if (settingsJsonData == null)
            return
        val settingsCms =  settingsJsonData.cms_settings ?: return;
        val layoutFormat =  settingsCms.layout;

        // "layout-1" maps to layout "2", and every other value, including null, maps to "1".
        if (layoutFormat == "layout-1"){
            listStyle.layout =  "2"
        }else if (layoutFormat == "layout-0") {
            listStyle.layout =  "1"
        } else {
            listStyle.layout =  "1"
        }

        listStyle.backgroundColor = AppConfig.getColor(settingsCms.backgroundColorObject?.app_data)

        val textColor = AppConfig.getColorGradient(settingsCms.textColorObject?.app_data)
        // Uses the first gradient colour and falls back to an empty ColorItem when there is none.
        listStyle.textColor =  if (textColor?.colors?.get(0) != null) textColor?.colors?.get(0) else ColorItem()

        listStyle.tileBackColor =  AppConfig.getColor(settingsCms.tileBackColorObject?.app_data);

    }


}
