package app.viewmodel

import amsitems.AmsItem
import amsitems.AmsItemListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import api.AdminApiService
import app.myapps.AppManager
import com.obbenix.app.network.models.login.LogoutData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import retrofit2.Response

/**
 * The admin's apps for My Apps: pages of them from the admin API, narrowed by [searchText].
 */
class ApiViewModel(private val apiService: AdminApiService) : ViewModel() {

    /** The screen that shows the list (My Apps); set by it, cleared with this view model. */
    var listener: AmsItemListener? = null

    /**
     * A server answer that ends the admin's session; My Apps logs out on a successful one. No
     * call in the app posts to it: the logout button logs out on the device (`onLogout`).
     */
    val responseLiveData: LiveData<Response<LogoutData>> = MutableLiveData()

    private val search = MutableStateFlow("")
    @Volatile
    private var source: PagingSource<Int, AmsItem>? = null

    /** The search text; a new value reloads [apps] from the first page. */
    var searchText: String
        get() = search.value
        set(value) {
            search.value = value
        }

    /** Pages of the admin's apps whose name contains [searchText], shared by all collectors. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val apps: Flow<PagingData<AmsItem>> = search.flatMapLatest { text ->
        Pager(PagingConfig(pageSize = PAGE_SIZE, initialLoadSize = PAGE_SIZE)) {
            AppsPagingSource(text).also { source = it }
        }.flow
    }.cachedIn(viewModelScope)

    /** Reloads [apps] from the first page with the current search text. */
    fun refreshApps() {
        source?.invalidate()
    }

    override fun onCleared() {
        listener = null
    }

    /** Pages (from 1) of the apps of the admin whose token `AppManager.apiKey` holds. */
    private inner class AppsPagingSource(private val text: String) : PagingSource<Int, AmsItem>() {
        override fun getRefreshKey(state: PagingState<Int, AmsItem>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AmsItem> {
            val page = params.key ?: 1
            return try {
                val response = apiService.getApps("Bearer ${AppManager.apiKey}", page, PAGE_SIZE, text)
                val items = response.data.orEmpty().map { AmsItem(it.name, it.client_id, it.client_secret) }
                LoadResult.Page(
                    data = items,
                    prevKey = if (page > 1) page - 1 else null,
                    nextKey = if (page < response.last_page) page + 1 else null
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A refused token (HTTP 401) or no network ends the list with an error state.
                LoadResult.Error(e)
            }
        }
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
