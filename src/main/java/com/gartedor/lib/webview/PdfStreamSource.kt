/*
 * Rx source that opens a URL stream when subscribed.
 */
package com.gartedor.lib.webview

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.InputStream
import java.net.URL

/**
 * Opens the PDF at [url] and emits its stream once.
 */
class PdfStreamSource(private val url: String) : ObservableOnSubscribe<InputStream> {
    override fun subscribe(emitter: ObservableEmitter<InputStream>) {
        // Opening blocks on the subscribing scheduler; the subscriber must close the stream.
        val stream = URL(url).openStream()
        emitter.onNext(stream)
        emitter.onComplete()
    }
}
