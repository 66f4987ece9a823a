package com.ph.arch.lib.common.business.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Encodes the text with ZXing into a BitMatrix and copies it pixel by pixel into an ARGB_8888
 * bitmap.
 */
object QrCodeUtil {
    /** A [size] x [size] black-on-white QR code of [text]. */
    fun qrCode(text: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
        // The fill is row-major: index i maps to x = i % size and y = i / size, so with size 3, i
        // = 5 is (2, 1).
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
