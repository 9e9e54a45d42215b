// Stands in for the builder's library (com.appmysite, its maker's; not fetched).
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import com.appmysite.baselibrary.stateView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * The builder's page list: a title bar, the top ad container, the pages (a title each, and an
 * arrow for a page with nested pages), the bottom ad container, and the loading, error,
 * no-internet, empty and time-out states. Taps go to the [PageListCallbacks]. Its parts carry
 * tags: "title_bar", "ad_top", "ad_bottom", "pages" (the list), "page:<id>" (a row),
 * "title:<id>", "arrow:<id>", "loading", "error", "retry", "no_internet", "no_internet_retry",
 * "empty", "timeout", "timeout_retry".
 */
class AMSPageListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var callbacks: PageListCallbacks? = null
    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable { showOnly(timeoutView) }

    private val titleBar = AMSTitleBar(context).apply { tag = "title_bar" }
    private val adTop = LinearLayout(context).apply { tag = "ad_top"; orientation = VERTICAL }
    private val adBottom = LinearLayout(context).apply { tag = "ad_bottom"; orientation = VERTICAL }
    private val list = LinearLayout(context).apply { orientation = VERTICAL }
    private val listView = ScrollView(context).apply { tag = "pages"; addView(list) }
    private val loadingView = ProgressBar(context).apply { tag = "loading" }
    private val errorView = state("error", "Something went wrong", "retry", "Retry") { callbacks?.reloadPages() }
    private val noInternetView =
        state("no_internet", "No internet connection", "no_internet_retry", "Retry") { callbacks?.reloadPages() }
    private val emptyView = TextView(context).apply { tag = "empty"; text = "No pages"; gravity = Gravity.CENTER }
    private val timeoutView =
        state("timeout", "This is taking longer than usual", "timeout_retry", "Try again") { callbacks?.onTimeout() }

    init {
        orientation = VERTICAL
        addView(titleBar)
        addView(adTop)
        val content = FrameLayout(context)
        for (view in listOf(listView, loadingView, errorView, noInternetView, emptyView, timeoutView)) {
            content.addView(view, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        }
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(adBottom)
        // Nested lists go back; the bottom-bar list sets its own button.
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        showOnly(listView)
    }

    fun getTopAdView(): LinearLayout = adTop

    fun getBottomAdView(): LinearLayout = adBottom

    fun setTitleHeading(heading: String) = titleBar.setTitleBarHeading(heading)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    /** Taps on the pages, the states' buttons and the title bar go to [listener]. */
    fun setPageListener(listener: PageListCallbacks) {
        callbacks = listener
        titleBar.setTitleBarListener(listener)
    }

    /**
     * Shows [items]; with none, the empty state, and for a fetched list ([isFetched]) the
     * callbacks hear of it.
     */
    fun showPages(items: List<AMSPageListValue>, config: PageListConfig, isFetched: Boolean) {
        applyBackground(config)
        list.removeAllViews()
        for (item in items) list.addView(row(item, config))
        if (items.isEmpty()) {
            showOnly(emptyView)
            if (isFetched) callbacks?.onEmptyState()
        } else {
            showOnly(listView)
        }
    }

    /** Shows the loading state; if nothing ends it within 30 s, the time-out state shows. */
    fun showLoading(config: PageListConfig) {
        applyBackground(config)
        showOnly(listView)
        loadingView.visibility = View.VISIBLE
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, TIMEOUT_MILLIS)
    }

    /** Hides the loading state only; a state shown meanwhile stays. */
    fun hideLoading() {
        handler.removeCallbacks(timeout)
        loadingView.visibility = View.GONE
    }

    fun showError() = showOnly(errorView)

    fun showNoInternet() = showOnly(noInternetView)

    /** Clears the list and every state, as before the first load. */
    fun resetView() {
        handler.removeCallbacks(timeout)
        list.removeAllViews()
        showOnly(listView)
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

    private fun applyBackground(config: PageListConfig) {
        config.backgroundColor?.firstColorInt()?.let { setBackgroundColor(it) }
    }

    private fun row(item: AMSPageListValue, config: PageListConfig): View {
        val textColor = config.textColor?.toColorInt() ?: Color.BLACK
        val title = TextView(context).apply {
            tag = "title:${item.id}"
            text = item.title
            setTextColor(textColor)
            setPadding(PAD, PAD, PAD, PAD)
            setOnClickListener { callbacks?.onItemClicked(item) }
        }
        val arrow = TextView(context).apply {
            tag = "arrow:${item.id}"
            text = "›"
            setTextColor(textColor)
            setPadding(PAD, PAD, PAD, PAD)
            visibility = if (item.children.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener { callbacks?.onArrowClicked(item) }
        }
        return LinearLayout(context).apply {
            tag = "page:${item.id}"
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            if (config.layout == "2") {
                config.tileBackColor?.firstColorInt()?.let { setBackgroundColor(it) }
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    .apply { setMargins(PAD, PAD / 2, PAD, PAD / 2) }
            }
            addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(arrow)
        }
    }

    private fun state(tag: String, message: String, buttonTag: String, label: String, onTap: () -> Unit) =
        stateView(context, tag, message, buttonTag, label, onTap)

    private companion object {
        const val PAD = 24
        const val TIMEOUT_MILLIS = 30_000L
    }
}
