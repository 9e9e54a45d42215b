// Stands in for the builder's library (com.appmysite, its maker's; not fetched).
package com.appmysite.baselibrary.tagsCat

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import com.appmysite.baselibrary.stateView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.category.compose.TagStyle
import app.category.compose.TagsListener
import app.colors.ColorGroup
import model.PageListItem

/**
 * The builder's tag view. The full list ([showTags]) shows here as rows; the paged list
 * ([showPagedTags]) is composed into the caller's composition as a LazyColumn. A tap on a tag
 * reports `onTagClicked`; the retry buttons report `onRetry`, the time-out button `onTimeOut`.
 * Its parts carry tags: "tags" (the full list), "tag:<id>" (a row), "loading", "error", "retry",
 * "no_internet", "no_internet_image", "no_internet_retry", "empty", "timeout", "timeout_retry".
 */
class AMSTagComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var listener: TagsListener? = null
    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable { showOnly(timeoutView) }

    /** The paged tags last composed by [showPagedTags]; null before that. */
    var pagingItems: LazyPagingItems<PageListItem>? = null
        private set

    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val listView = ScrollView(context).apply { tag = "tags"; addView(list) }
    private val loadingView = ProgressBar(context).apply { tag = "loading" }
    private val errorView = state("error", "Something went wrong", "retry", "Retry") { listener?.onRetry() }
    private val noInternetImage = ImageView(context).apply { tag = "no_internet_image" }
    private val noInternetView =
        state("no_internet", "No internet connection", "no_internet_retry", "Retry") { listener?.onRetry() }
            .apply { addView(noInternetImage, 0) }
    private val emptyView = TextView(context).apply { tag = "empty"; text = "No tags"; gravity = Gravity.CENTER }
    private val timeoutView =
        state("timeout", "This is taking longer than usual", "timeout_retry", "Try again") { listener?.onTimeOut() }

    init {
        for (view in listOf(listView, loadingView, errorView, noInternetView, emptyView, timeoutView)) {
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        }
        showOnly(listView)
    }

    fun setListener(listener: TagsListener) {
        this.listener = listener
    }

    /** The whole list of [items], in [style]'s colours; with none, the empty state. */
    fun showTags(items: List<PageListItem>, style: TagStyle) {
        style.backgroundColor?.firstColorInt()?.let { setBackgroundColor(it) }
        list.removeAllViews()
        for (item in items) {
            list.addView(TextView(context).apply {
                tag = "tag:${item.id}"
                text = item.name
                setTextColor(style.textColor.toColorInt())
                style.textBackgroundColor?.firstColorInt()?.let { setBackgroundColor(it) }
                setPadding(PAD, PAD, PAD, PAD)
                setOnClickListener { listener?.onTagClicked(item) }
            })
        }
        showOnly(if (items.isEmpty()) emptyView else listView)
    }

    /**
     * The paged list of [items] in [style]'s colours, with its own loading, error (retry) and
     * empty rows. The full list's views are cleared so only the paged list shows.
     */
    @Composable
    fun showPagedTags(items: LazyPagingItems<PageListItem>, style: TagStyle) {
        SideEffect {
            pagingItems = items
            list.removeAllViews()
            showOnly(listView)
        }
        val textColor = Color(style.textColor.toColorInt())
        val itemBackground = style.textBackgroundColor?.firstColorInt()?.let { Color(it) } ?: Color.Transparent
        val background = style.backgroundColor?.firstColorInt()?.let { Color(it) } ?: Color.Transparent
        LazyColumn(Modifier.fillMaxSize().background(background)) {
            items(items.itemCount) { index ->
                val item = items[index]
                if (item != null) {
                    BasicText(
                        item.name ?: "",
                        Modifier.fillMaxWidth().background(itemBackground)
                            .clickable { listener?.onTagClicked(item) }.padding(16.dp),
                        style = TextStyle(color = textColor)
                    )
                }
            }
            val refresh = items.loadState.refresh
            val append = items.loadState.append
            when {
                refresh is LoadState.Loading || append is LoadState.Loading ->
                    item { BasicText("Loading…", Modifier.fillMaxWidth().padding(16.dp)) }
                refresh is LoadState.Error || append is LoadState.Error -> item {
                    BasicText(
                        "Something went wrong. Retry",
                        Modifier.fillMaxWidth().clickable { listener?.onRetry() }.padding(16.dp)
                    )
                }
                items.itemCount == 0 && refresh is LoadState.NotLoading ->
                    item { BasicText("No tags", Modifier.fillMaxWidth().padding(16.dp)) }
            }
        }
    }

    /** Shows the loading state on [background]; if nothing ends it within 30 s, the time-out state. */
    fun showLoading(background: ColorGroup?) {
        background?.firstColorInt()?.let { setBackgroundColor(it) }
        showOnly(listView)
        loadingView.visibility = View.VISIBLE
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, TIMEOUT_MILLIS)
    }

    /** Ends the loading state; [from] names the caller (for the log). */
    fun stopLoader(from: String) {
        Log.i("Base Library", "Tags loader stopped $from")
        handler.removeCallbacks(timeout)
        loadingView.visibility = View.GONE
    }

    fun showErrorView() = showOnly(errorView)

    /** The no-internet state with [image]; [fullScreen] hides the list, otherwise it stays under it. */
    fun showNoInternet(image: Int, fullScreen: Boolean) {
        noInternetImage.setImageResource(image)
        showOnly(noInternetView)
        if (!fullScreen && list.childCount > 0) listView.visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(timeout)
        super.onDetachedFromWindow()
    }

    private fun showOnly(shown: View) {
        if (shown !== loadingView) handler.removeCallbacks(timeout)
        for (view in listOf(listView, loadingView, errorView, noInternetView, emptyView, timeoutView)) {
            view.visibility = if (view === shown) View.VISIBLE else View.GONE
        }
    }

    private fun state(tag: String, message: String, buttonTag: String, label: String, onTap: () -> Unit) =
        stateView(context, tag, message, buttonTag, label, onTap)

    private companion object {
        const val PAD = 24
        const val TIMEOUT_MILLIS = 30_000L
    }
}
