package com.gartedor.lib.webview

import android.text.TextUtils
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.j.d_2
import com.github.barteksc.pdfviewer.j.f_2
import com.github.barteksc.pdfviewer.j.g_2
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
    f_2, g_2,
    d_2 {

    private var loadDisposable: Disposable? = null

    override fun getContentView(): Int {
        return R.layout.activity_pdf_view_layout
    }

    override fun inject() {

    }

    override fun initView() {
        super.initView()
        val name = intent.getStringExtra(KEY_NAME)
        // Falls back to the default title when the name extra is missing or empty.
        if (!TextUtils.isEmpty(name)) {
            toolBar.setTitle(name ?: "")
        } else {
            toolBar.setTitle("文件详情")
        }
    }

    override fun initData() {
        val url = intent.getStringExtra(KEY_URL)
        // Without a url extra nothing is loaded and no error is shown.
        if (!TextUtils.isEmpty(url)) {
            loadPdf(url)
        }
    }

    override fun initListener() {

    }

    private fun loadPdf(url: String) {
        // The stream is opened on the io scheduler and handed to the view on the main thread; any
        // failure only shows a toast.
        loadDisposable = Observable.create(PdfStreamSource(url))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<InputStream> { inputStream ->
                showPdf(inputStream)
            }, Consumer<Throwable> { throwable ->
                ToastUtils.show(this, "获取pdf失败")
            })
    }

    /**
     * Disposing stops a still-running load from delivering to a destroyed activity.
     */
    override fun onDestroy() {
        loadDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        super.onDestroy()
    }

    private fun showPdf(inputStream: InputStream) {
        findViewById<PDFView>(R.id.pdfViewer)
            .u(inputStream)
            .a(0)
            .b(true)
            .e(this)
            .f(this)
            .d(this)
            .h(DefaultScrollHandle(this))
            .i(10)
            .g(com.github.barteksc.pdfviewer.m.b.BOTH)
            .c()
    }


    override fun a(page: Int, error: Throwable?) {

    }

    override fun e(page: Int) {

    }


    override fun d(page: Int, pageCount: Int) {
    }

    /**
     * Extra keys that callers must use when starting this activity.
     */
    companion object {
        private const val KEY_URL = "url"
        private const val KEY_NAME = "name"
    }
}
