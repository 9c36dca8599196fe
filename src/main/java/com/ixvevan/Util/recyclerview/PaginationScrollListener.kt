/*
 * Calls onFetchNextPage when a RecyclerView scrolls downward and its last adapter item is
 * completely visible. Subclasses set isLoading while a page is being fetched and set isEnabled to
 * false once paging should stop. Either flag blocks further calls, so if isLoading is not reset
 * after a fetch, no more pages load.
 */
package com.ixvevan.Util.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationScrollListener(var isLoading: Boolean = false, var isEnabled: Boolean = true) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // We only care about direction dy not dx.
        if (dy > 0) {
            onLastRowVisible(recyclerView)
        }
    }

    fun onLastRowVisible(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        val linearLayoutManager: LinearLayoutManager
        // Any layout manager other than LinearLayoutManager throws here on the first downward
        // scroll.
        if (layoutManager is LinearLayoutManager) {
            linearLayoutManager = layoutManager
        } else {
            throw RuntimeException("The PaginatedScrollListener works only with a LinearLayoutManager!")
        }

        val lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
        val lastPosition = linearLayoutManager.itemCount - 1

        if (!isLoading && isEnabled) {
            if (lastVisibleItemPosition == lastPosition) {
                onFetchNextPage()
            }
        }
    }

    /**
     * Called when we reached the end of the list.
     */
    abstract fun onFetchNextPage()
}
