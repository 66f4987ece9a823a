/*
 * Tests LimitPagingBaseDataSource through Source, a subclass that only records the page keys it is
 * asked for. In place of network replies, the tests call the handlers from getInitialHandler and
 * getPageHandler by hand. The callbacks ignore the rows, so only load states and requested keys
 * are checked. States are read from initialLoadState after the main looper has been idled.
 */
package com.ph.arch.lib.base.repository

import android.app.Application
import android.os.Looper
import androidx.paging.PageKeyedDataSource
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.common.business.paging.LimitPagingBaseDataSource
import com.ph.arch.lib.http.response.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The paged lists' data source: its load states, and that paging stops after a short page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagingDataSourceTest {

    /**
     * Both loaders append to one list in call order, so the list shows which pages were asked for
     * and in what sequence.
     */
    private class Source : LimitPagingBaseDataSource<String>() {
        val requestedPages = ArrayList<Int>()
        override fun loadInitialLimit(loadSize: Int, key: Int) { requestedPages.add(key) }
        override fun loadAfterLimit(loadSize: Int, key: Int) { requestedPages.add(key) }
    }

    /**
     * Builds a response whose list holds size rows, named row1 to rowN.
     */
    private fun page(size: Int) = BaseResponse<PHArrayListRespBean<String>>().apply {
        data = PHArrayListRespBean<String>().apply { list = ArrayList((1..size).map { "row$it" }) }
    }

    private val initialCallback = object : PageKeyedDataSource.LoadInitialCallback<Int, String>() {
        override fun onResult(data: MutableList<String>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) {}
        override fun onResult(data: MutableList<String>, previousPageKey: Int?, nextPageKey: Int?) {}
    }

    private val afterCallback = object : PageKeyedDataSource.LoadCallback<Int, String>() {
        override fun onResult(data: MutableList<String>, adjacentPageKey: Int?) {}
    }

    @Test
    fun initialLoadGoesFromLoadingToSuccessOrError() {
        val source = Source()
        val states = ArrayList<NetState>()
        // observeForever needs no lifecycle owner and records every value the live data delivers.
        source.initialLoadState.observeForever { states.add(it) }

        source.loadInitial(PageKeyedDataSource.LoadInitialParams(10, false), initialCallback)
        shadowOf(Looper.getMainLooper()).idle()
        source.getInitialHandler().onSucess(page(10))
        shadowOf(Looper.getMainLooper()).idle()
        source.loadInitial(PageKeyedDataSource.LoadInitialParams(10, false), initialCallback)
        // The second initial load gets an error response, carrying its code and message, with no
        // idle in between.
        source.getInitialHandler().onError(BaseResponse<PHArrayListRespBean<String>>().apply { code = "500"; message = "down" })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(NetState.Status.LOADING, NetState.Status.SUCCESS, NetState.Status.ERROR), states.map { it.status }.distinct())
        // The last state carries the response's code and message.
        assertEquals(NetState.error("500", "down"), states.last())
        assertEquals(NetState.Status.START, states.first().status)
    }

    @Test
    fun pagingStopsAfterAShortPage() {
        val source = Source()
        source.loadInitial(PageKeyedDataSource.LoadInitialParams(10, false), initialCallback)
        source.getInitialHandler().onSucess(page(10))

        // LoadParams(2, 10) asks for key 2 with size 10. The reply has only 4 rows, fewer than 10.
        source.loadAfter(PageKeyedDataSource.LoadParams(2, 10), afterCallback)
        source.getPageHandler().onSucess(page(4))
        source.loadAfter(PageKeyedDataSource.LoadParams(3, 10), afterCallback)

        // Key 1 comes from the initial load and key 2 from the first loadAfter. Key 3 is never
        // requested, because a page shorter than the load size ends paging.
        assertEquals(listOf(1, 2), source.requestedPages)
    }
}
