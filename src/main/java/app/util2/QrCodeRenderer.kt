/*
 * Turns text into a QR code bitmap sized from density-independent dimensions. createQrCode
 * converts dp to pixels, has ZXing encode the text into a bit matrix, then copies the matrix into
 * an RGB_565 bitmap one pixel at a time. Set and unset cells each get one of two color resources,
 * resolved through the given context.
 */
package app.util2

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.set
import app.resources.StringIds
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

internal class QrCodeRenderer() {
    
    companion object {
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(QrCodeRenderer::class.java)
    }
    
    fun createQrCode(
        context: Context,
        qrCodeContent: String,
        widthDp: Int,
        heightDp: Int
    ): Bitmap {
        // Example: 120 dp at density 2.5 gives 300 px, and toInt drops any fractional pixel.
        val screenDensity = context.resources.displayMetrics.density
        val widthPx = (widthDp * screenDensity).toInt()
        val heightPx = (heightDp * screenDensity).toInt()
        
        val bitMatrix = generateQrCodeBitMatrix(qrCodeContent, widthPx, heightPx)
        
        return createQrCodeBitmap(bitMatrix, context)
    }
    
    private fun generateQrCodeBitMatrix(content: String, width: Int, height: Int): BitMatrix {
        // Null hints leave ZXing's defaults in place for error correction and margin, and a failed
        // encoding surfaces as a WriterException.
        return MultiFormatWriter().encode(
            content,
            BarcodeFormat.QR_CODE,
            width,
            height,
            null
        )
    }
    
    private fun createQrCodeBitmap(matrix: BitMatrix, context: Context): Bitmap {
        val qrWidth = matrix.width
        val qrHeight = matrix.height
        
        // The bitmap is sized from the matrix rather than from the requested pixels, because the
        // encoder may return other dimensions.
        val bitmap = createBitmap(qrWidth, qrHeight, Bitmap.Config.RGB_565)
        
        fillBitmapPixels(bitmap, matrix, context)
        
        return bitmap
    }
    
    private fun fillBitmapPixels(bitmap: Bitmap, matrix: BitMatrix, context: Context) {
        for (x in 0 until matrix.width) {
            for (y in 0 until matrix.height) {
                val colorId = getColorForPixel(matrix, x, y)
                val color = ContextCompat.getColor(context, colorId)
                bitmap[x, y] = color
            }
        }
    }
    
    private fun getColorForPixel(matrix: BitMatrix, x: Int, y: Int): Int {
        // A set cell maps to textK and an unset cell maps to textL.
        return if (matrix[x, y]) StringIds.textK else StringIds.textL
    }
}
