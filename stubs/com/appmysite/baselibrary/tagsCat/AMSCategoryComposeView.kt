// Stands in for the builder's library (com.appmysite, its maker's; not fetched).
package com.appmysite.baselibrary.tagsCat

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import com.appmysite.baselibrary.stateView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.category.compose.CategoryComposeContent
import app.category.compose.OnTimeOutAction
import app.category.compose.RefreshAction
import app.category.compose.RetryAction
import app.category.compose.TagStyle
import model.PageListItem

/**
 * The builder's category view: a list of categories (a Compose list of [CategoryItem] rows), an
 * offline state with a retry button and a time-out state with a button. [refresh] (its pull to
 * refresh) runs RefreshAction, the retry button RetryAction and the time-out button
 * OnTimeOutAction. Its parts carry tags: "categories", "offline", "offline_retry", "timeout",
 * "timeout_button".
 */
class AMSCategoryComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var listener: AMSCategoryListener? = null
    var viewContext: Context? = context
    var tagStyle: TagStyle? = null

    /** True while a refresh or retry runs. */
    val loading = mutableStateOf(false)

    private val categories = mutableStateListOf<PageListItem>()
    private val selected = mutableIntStateOf(-1)
    private val styleState = mutableStateOf<TagStyle?>(null)

    private val itemRow: @Composable (Int, Boolean) -> Unit = { position, isSelected ->
        val style = styleState.value
        val item = categories.getOrNull(position)
        val text = style?.textColor?.toColorInt()?.let { Color(it) } ?: Color.Black
        val background = if (isSelected) Color.LightGray else
            style?.textBackgroundColor?.firstColorInt()?.let { Color(it) } ?: Color.Transparent
        BasicText(
            item?.name ?: "",
            Modifier.fillMaxWidth().background(background).clickable { selected.intValue = position }
                .padding(16.dp),
            style = TextStyle(color = text)
        )
    }

    private val listView = ComposeView(context).apply {
        tag = "categories"
        setContent {
            val background = styleState.value?.backgroundColor?.firstColorInt()?.let { Color(it) } ?: Color.Transparent
            LazyColumn(Modifier.fillMaxSize().background(background)) {
                items(categories.size) { position ->
                    CategoryItem(position, position == selected.intValue, currentComposer, 0)
                }
                if (loading.value) item { BasicText("Loading…", Modifier.fillMaxWidth().padding(16.dp)) }
            }
        }
    }
    private val offlineView = state("offline", "No internet connection", "offline_retry", "Retry") {
        RetryAction(this, loading).invoke()
    }
    private val timeoutView = state("timeout", "This is taking longer than usual", "timeout_button", "Try again") {
        OnTimeOutAction(this).invoke()
    }

    init {
        for (view in listOf(listView, offlineView, timeoutView)) {
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        }
        showOnly(listView)
    }

    /** The categories to show. */
    fun setCategories(items: List<PageListItem>) {
        categories.clear()
        categories.addAll(items)
    }

    /** Shows the list again in [style]'s colours (and keeps [style] as [tagStyle]). */
    fun updateData(style: TagStyle) {
        tagStyle = style
        styleState.value = style
        showOnly(listView)
    }

    fun showOfflineState() = showOnly(offlineView)

    fun showTimeOutState() = showOnly(timeoutView)

    /** A pull to refresh: RefreshAction with [tagStyle] (a default style when none is set). */
    fun refresh() = RefreshAction(tagStyle ?: TagStyle(), this, categories.toList(), loading).invoke()

    /**
     * Row [position] of the list, highlighted when [selected]; written as the compiled form of a
     * composable (the caller's [composer] and [changed] flags), restarted through
     * CategoryComposeContent when what it read changes.
     */
    fun CategoryItem(position: Int, selected: Boolean, composer: Composer, changed: Int) {
        val restart = composer.startRestartGroup(ITEM_KEY)
        // A composable lambda is a ComposableLambda at run time (Kotlin's arity check would reject a Function4 cast).
        (itemRow as ComposableLambda).invoke(position, selected, restart, 0)
        restart.endRestartGroup()?.updateScope(CategoryComposeContent(this, position, selected, changed))
    }

    private fun showOnly(shown: View) {
        for (view in listOf(listView, offlineView, timeoutView)) {
            view.visibility = if (view === shown) View.VISIBLE else View.GONE
        }
    }

    private fun state(tag: String, message: String, buttonTag: String, label: String, onTap: () -> Unit) =
        stateView(context, tag, message, buttonTag, label, onTap)

    private companion object {
        const val ITEM_KEY = 0x43617449
    }
}
