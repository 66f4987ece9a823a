/*
 * Shows a PDF on a screen with a toolbar. The title comes from the name extra. The url extra feeds
 * a stream source that runs on the IO scheduler and passes the InputStream to the main thread,
 * where PDFView renders it. The subscription is kept so onDestroy can cancel it. The page-change,
 * load and page-error listener methods are empty.
 */
package com.gartedor.lib.webview

import android.text.TextUtils
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.ph.arch.lib.common.business.activity.BaseToolBarActivity
import toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.InputStream

class PdfViewerActivity : BaseToolBarActivity(),
    OnPageErrorListener, OnLoadCompleteListener,
    OnPageChangeListener {

    private var loadDisposable: Disposable? = null

    override fun getContentView(): Int {
        return R.layout.activity_pdf_view_layout
    }

    override fun inject() {

    }

    override fun initView() {
        super.initView()
        val name = intent.getStringExtra(KEY_NAME)
        // A null or empty name falls through to the fixed default title.
        if (!TextUtils.isEmpty(name)) {
            getToolBar().setTitle(name ?: "")
        } else {
            getToolBar().setTitle("文件详情")
        }
    }

    override fun initData() {
        val url = intent.getStringExtra(KEY_URL)
        // With no url, nothing is loaded and no error is shown.
        if (!TextUtils.isEmpty(url)) {
            loadPdf(url)
        }
    }

    override fun initListener() {

    }

    private fun loadPdf(url: String) {
        // Any error from the stream source only shows a generic toast, and the throwable is
        // dropped.
        loadDisposable = Observable.create(PdfStreamSource(url))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<InputStream> { inputStream ->
                showPdf(inputStream)
            }, Consumer<Throwable> { throwable ->
                ToastUtils.show(this, "获取pdf失败")
            })
    }

    override fun onDestroy() {
        // Disposing stops a pending load from calling showPdf after the activity is gone.
        loadDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        super.onDestroy()
    }

    private fun showPdf(inputStream: InputStream) {
        // Opens on the first page, allows swipes, puts 10 units of spacing between pages and fits
        // each page to both width and height.
        findViewById<PDFView>(R.id.pdfViewer)
            .fromStream(inputStream)
            .defaultPage(0)
            .enableSwipe(true)
            .onLoad(this)
            .onPageError(this)
            .onPageChange(this)
            .scrollHandle(DefaultScrollHandle(this))
            .spacing(10)
            .pageFitPolicy(FitPolicy.BOTH)
            .load()
    }


    override fun onPageError(page: Int, error: Throwable?) {

    }

    override fun loadComplete(page: Int) {

    }


    override fun onPageChanged(page: Int, pageCount: Int) {
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_NAME = "name"
    }
}
