/*
 * Runs the start of an app and its content screens. Most calls launch one repository request in
 * viewModelScope and put the ApiResult into that call's own LiveData, where the screen observes
 * it. getMasterToken starts the chain, and setMasterToken, refreshSettings and onTokenInvalid are
 * the steps a screen takes next with the results it sees. Tags come two ways: as a single fetch
 * into tagsResponse, and as a paged flow whose source reads context and queryParams on every load,
 * so both should be set before that flow is collected. The favourite calls answer through a
 * callback instead of a LiveData.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.map
import api.ApiResult
import app.repository.SplashRepository
import config.ApiSettings
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.obbenix.app.base.utils.TagsListTypeToken
import com.obbenix.app.network.APIData
import com.obbenix.app.network.response.Categories
import com.obbenix.app.network.response.MasterTokenResponse
import com.obbenix.app.network.response.Tags
import com.obbenix.app.network.response.settingsResponse.SettingsResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import model.PageListItem

/**
 * The start of a picked app (master token, init check, settings) and its content calls.
 */
class SplashViewModel(val repository: SplashRepository) : ViewModel() {

    var bookmarkInProgress = false
    /** The logged-in user's "<type> <token>", for the favourites calls. */
    var authToken = ""
        /**
         * Callers outside this class change authToken only through setAuthToken.
         */
        private set
    var listener: Any? = null
    /**
     * The tags paging source reads this to find the stored user id, and while it is null, pages
     * load with an empty user id.
     */
    var context: Context? = null
    /**
     * This is the base query of every tag page, and each load copies it before adding page and
     * per_page, so paging never changes this map.
     */
    private var queryParams: Map<String, String> = HashMap()

    /**
     * Each LiveData holds the latest result of its call, and a later call replaces it;
     * viewModelScope runs on the main thread, so setting value directly is allowed.
     */
    val masterTokenLiveData = MutableLiveData<ApiResult<MasterTokenResponse>>()
    val initLiveData = MutableLiveData<ApiResult<Any?>>()
    val settingsLiveData = MutableLiveData<ApiResult<SettingsResponse>>()
    val categoriesResult = MutableLiveData<ApiResult<List<Categories>>>()
    val pagesResult = MutableLiveData<ApiResult<JsonElement>>()
    val tagListResponse = MutableLiveData<ApiResult<JsonElement>>()
    val tagsResponse = MutableLiveData<ApiResult<JsonElement>>()
    val postsResult = MutableLiveData<ApiResult<JsonElement>>()

    /**
     * Pages of the tags of the user that APIData keeps, with the current query parameters, as the
     * items that the tag view shows and reports back on a tap (as its full list gets them).
     */
    val tagsPagingFlow = Pager(PagingConfig(pageSize = 10, initialLoadSize = 10)) { TagsPagingSource() }.flow
        .map { page -> page.map { PageListItem(it.id, it.name) } }

    fun setAuthToken(token: String) {
        authToken = token
    }

    /** Asks for a master token with the picked app's client id and secret. */
    fun getMasterToken() {
        // The client id and secret are read from ApiSettings when the coroutine runs, so they must
        // already hold the picked app's values.
        viewModelScope.launch { masterTokenLiveData.value = repository.getMasterToken(ApiSettings.clientId, ApiSettings.clientSecret) }
    }

    /** A master token is at hand: the settings are loaded with it. */
    fun setMasterToken(token: String) = getSettings(token)

    /**
     * The result goes to settingsLiveData, and setMasterToken also lands here.
     */
    fun getSettings(masterToken: String) {
        viewModelScope.launch { settingsLiveData.value = repository.getSettings(masterToken) }
    }

    /** Stored settings exist: the init call tells whether they are still current. */
    fun refreshSettings(masterToken: String) {
        // The answer goes to initLiveData, not settingsLiveData, so loading fresh settings takes a
        // separate getSettings call.
        viewModelScope.launch { initLiveData.value = repository.getInit(masterToken) }
    }

    /** The master token was refused: a new one is fetched. */
    fun onTokenInvalid() = getMasterToken()

    fun checkLogin(token: String) {
        // No LiveData receives this result, so the call counts only for what the repository itself
        // does.
        viewModelScope.launch { repository.checkLogin(token) }
    }

    /**
     * The favourites calls run in a scope of their own, not the splash's, so that an answer that
     * comes after the splash has gone still reaches [callback].
     */
    fun addFavorites(
        authToken: String, masterToken: String, variables: MutableMap<String, Any?>,
        callback: (ApiResult<JsonElement>) -> Unit
    ) {
        // Dispatchers.Main.immediate starts at once when already on the main thread, and the
        // callback resumes on the main thread after the suspend call returns.
        CoroutineScope(Dispatchers.Main.immediate).launch { callback(repository.addFavorites(authToken, masterToken, variables)) }
    }

    /**
     * Works like addFavorites, except that the variables map allows null keys.
     */
    fun removeFavorites(
        authToken: String, masterToken: String, variables: MutableMap<String?, Any?>,
        callback: (ApiResult<JsonElement>) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main.immediate).launch { callback(repository.removeFavorites(authToken, masterToken, variables)) }
    }

    fun fetchPages(url: String) {
        // The url is used whole as the caller gives it, and the JSON is left raw for the screen to
        // read.
        viewModelScope.launch { pagesResult.value = repository.getPages(url) }
    }

    fun fetchTags(userId: String, params: HashMap<String, String>) {
        // This is one request with the caller's params as they are, and unlike the paging source
        // it adds no page or per_page.
        viewModelScope.launch { tagsResponse.value = repository.getTags(userId, params) }
    }

    /**
     * The posts of the given tags (all when none), narrowed by [search] when given: GET "posts"
     * under the API base URL with "tags" (ids joined by commas) and "search".
     */
    fun fetchPosts(tagIds: List<String>, search: String?) {
        viewModelScope.launch {
            // For example, tags ["3","7"] become "3,7". An empty list and an empty search both
            // become null, so the repository gets no value for them rather than an empty string.
            postsResult.value = repository.getPosts(tagIds.joinToString(",").ifEmpty { null }, search?.ifEmpty { null })
        }
    }

    fun setQueryParams(params: HashMap<String, String>) {
        // The map is kept, not copied, so later changes the caller makes to it also reach the next
        // page loads; pages already loaded stay as they were.
        queryParams = params
    }

    /**
     * The class is inner, so every load sees the ViewModel's current context and queryParams.
     */
    private inner class TagsPagingSource : PagingSource<Int, Tags>() {
        /**
         * With no refresh key, a refresh always starts again from page 1.
         */
        override fun getRefreshKey(state: PagingState<Int, Tags>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Tags> {
            // Pages are numbered from 1, and the first load has no key.
            val page = params.key ?: 1
            val userId = context?.let { APIData.getInstance().getUserId(it) } ?: ""
            val query = HashMap(queryParams).apply {
                put("page", page.toString())
                // loadSize is 10 for the first load and every later one, since initialLoadSize
                // equals pageSize.
                put("per_page", params.loadSize.toString())
            }
            return when (val result = repository.getTags(userId, query)) {
                is ApiResult.Success -> {
                    // The raw JSON is parsed as a list of Tags, and a body that is not such a list
                    // makes Gson throw out of load.
                    val tags: List<Tags> = Gson().fromJson(result.data, TagsListTypeToken().type)
                    // Page 1 has no previous key, and an empty page ends the list. For example,
                    // page 3 with ten tags gives keys 2 and 4, and page 3 with none gives 2 and
                    // null.
                    LoadResult.Page(tags, if (page == 1) null else page - 1, if (tags.isEmpty()) null else page + 1)
                }
                is ApiResult.Failure -> LoadResult.Error(IllegalStateException("Tags failed: ${result.code}"))
            }
        }
    }
}
