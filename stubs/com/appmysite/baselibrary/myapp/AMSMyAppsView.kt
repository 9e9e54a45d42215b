// Stands in for the builder's library (com.appmysite, its maker's; not fetched).
package com.appmysite.baselibrary.myapp

import amsitems.AmsItem
import amsitems.AmsItemListener
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listeners.SearchListener

/**
 * The builder's My Apps view: a search field, buttons and the admin's apps as a list (shown
 * first) or a grid. Its parts carry tags: "search" (the action key reports the text),
 * "search_close", "list", "grid", "refresh", "logout", "continue", "website", and "apps" (the
 * RecyclerView). The host feeds [mainListAdapter] itself; the first switch to the grid asks it
 * to feed [mainGridAdapter] (`setupGridView`).
 */
class AMSMyAppsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var itemListener: AmsItemListener? = null
    private var searchListener: SearchListener? = null
    private var gridFed = false

    /** The apps as a list; a tap reports `onItemClick`. */
    val mainListAdapter: PagingDataAdapter<AmsItem, *> = AppsAdapter()

    /** The apps as a grid; a tap reports `onItemClick`. */
    val mainGridAdapter: PagingDataAdapter<AmsItem, *> = AppsAdapter()

    private val apps = RecyclerView(context).apply {
        tag = "apps"
        layoutManager = LinearLayoutManager(context)
        adapter = mainListAdapter
    }

    init {
        orientation = VERTICAL
        val search = EditText(context).apply {
            tag = "search"
            hint = "Search"
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnFocusChangeListener { _, hasFocus -> if (hasFocus) searchListener?.onSearchOpened() }
            setOnEditorActionListener { view, _, _ ->
                searchListener?.onSearchTextChanged(view.text.toString())
                true
            }
        }
        val searchRow = row(search.apply { layoutParams = LayoutParams(0, WRAP, 1f) },
            button("search_close", "Close") {
                search.setText("")
                search.clearFocus()
                searchListener?.onSearchClosed()
            })
        addView(searchRow)
        addView(row(
            button("list", "List") { show(grid = false) },
            button("grid", "Grid") { show(grid = true) },
            button("refresh", "Refresh") { itemListener?.refreshApps() }
        ))
        addView(row(
            button("logout", "Log out") { itemListener?.onLogout() },
            button("continue", "Continue without login") { itemListener?.onContinueWithoutLogin() },
            button("website", "Visit website") { itemListener?.onVisitWebsite() }
        ))
        addView(apps, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /** The host that gets the taps, button presses and search text. */
    fun <T> setListener(listener: T) where T : AmsItemListener, T : SearchListener {
        itemListener = listener
        searchListener = listener
    }

    private fun show(grid: Boolean) {
        apps.layoutManager = if (grid) GridLayoutManager(context, 2) else LinearLayoutManager(context)
        apps.adapter = if (grid) mainGridAdapter else mainListAdapter
        if (grid && !gridFed) {
            gridFed = true
            itemListener?.setupGridView()
        }
    }

    private fun row(vararg views: View) = LinearLayout(context).apply {
        orientation = HORIZONTAL
        views.forEach { addView(it) }
    }

    private fun button(tag: String, text: String, onClick: () -> Unit) = Button(context).apply {
        this.tag = tag
        this.text = text
        setOnClickListener { onClick() }
    }

    private inner class AppsAdapter : PagingDataAdapter<AmsItem, AppHolder>(SAME_APP) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AppHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, WRAP)
            setPadding(32, 32, 32, 32)
        })

        override fun onBindViewHolder(holder: AppHolder, position: Int) {
            val item = getItem(position)
            holder.name.text = item?.name.orEmpty()
            holder.name.setOnClickListener { item?.let { itemListener?.onItemClick(it) } }
        }
    }

    private class AppHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    private companion object {
        const val WRAP = LayoutParams.WRAP_CONTENT
        val SAME_APP = object : DiffUtil.ItemCallback<AmsItem>() {
            override fun areItemsTheSame(oldItem: AmsItem, newItem: AmsItem) = oldItem.clientId == newItem.clientId
            override fun areContentsTheSame(oldItem: AmsItem, newItem: AmsItem) = oldItem == newItem
        }
    }
}
