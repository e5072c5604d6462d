package image.decode

import image.core.Extras
import image.core.ImageBitmap2
import image.core.applyTransform
import image.core.offset
import image.fetch.Request2
import image.request.ContextHolder
import image.request.scale
import image.size.isOriginal
import image.source.DecodeResult
import image.source.DecodeUtil
import image.source.Decoder
import image.source.ImageSource
import image.svg.DensityUtil
import image.svg.ImageReader
import kotlin.math.roundToInt
import kotlinx.coroutines.runInterruptible
import util.unpackHeight
import util.unpackWidth

/**
 * A [Decoder] for SVG images. */
public class SvgDecoder(
    private val source: ImageSource,
    private val options: ContextHolder,
    private val useViewBox: Boolean,
    private val applyTransform: Boolean,
    private val scaleByDensity: Boolean,
) : Decoder {

    private fun decodeSource(): DecodeResult {
        val svg = source.source().use { input ->
            ImageReader.read(input)
        }
        // Calculate the output size.
        val viewBox = svg.documentViewBox
        // Width is element 2 minus element 0 of the view box; for example, [0, 0, 100, 50] gives
        // 100 x 50.
        var srcWidth = if (useViewBox && viewBox != null) {
            viewBox[2] - viewBox[0]
        } else {
            svg.width
        }
        var srcHeight = if (useViewBox && viewBox != null) {
            viewBox[3] - viewBox[1]
        } else {
            svg.height
        }

        // Take the device density into account if requested.
        if (scaleByDensity && options.width.isOriginal) {
            val density = DensityUtil.density(options.context)
            // Density applies only when the requested width is original, and only to known
            // positive sizes. For example, 24 at density 2 becomes 48.
            if (srcWidth > 0f) srcWidth *= density
            if (srcHeight > 0f) srcHeight *= density
        }

        // An SVG with no usable size falls back to a 512 x 512 request.
        val requestedWidth = if (srcWidth > 0) srcWidth.roundToInt() else 512
        val requestedHeight = if (srcHeight > 0) srcHeight.roundToInt() else 512
        val sampledSize = DecodeUtil.calculateSampleSize(
            requestedWidth, requestedHeight,
            options.width, options.height, options.scale
        )

        // Scale the source size to fit the destination size.
        var dstWidth = sampledSize.unpackWidth()
        var dstHeight = sampledSize.unpackHeight()
        // Without both source dimensions the sampled size is rendered as is, since no aspect ratio
        // can be fitted.
        if (srcWidth > 0 && srcHeight > 0) {
            val scale = DecodeUtil.calculateScale(
                srcWidth, srcHeight, dstWidth, dstHeight, options.scale
            )
            // Truncation, not rounding: scale 1.5 on 33 gives 49.
            dstWidth = (scale * srcWidth).toInt()
            dstHeight = (scale * srcHeight).toInt()

            // Without a view box, use the source bounds as the view box.
            if (viewBox == null) {
                // With width and height set to 100%, the document fills the render size only if it
                // has a view box. Source bounds are supplied so the content scales.
                svg.documentViewBox = floatArrayOf(0f, 0f, srcWidth, srcHeight)
            }
        }
        svg.setWidth("100%")
        svg.setHeight("100%")
        svg.applyOptions(options)

        val bitmap = svg.render(dstWidth, dstHeight)
        var image: ImageBitmap2 = bitmap

        // Apply any required transformations.
        if (applyTransform) {
            val newImage = image.offset()
            image = newImage.applyTransform()
        }

        return DecodeResult(image, applyTransform)
    }

    /**
     * The blocking parse and render run so that coroutine cancellation interrupts the thread.
     */
    override suspend fun decode(): DecodeResult = runInterruptible {
        decodeSource()
    }

    public class Factory(
        private val useViewBox: Boolean = true,
        private val applyTransform: Boolean = true,
        private val scaleToDensity: Boolean = false,
    ) : Decoder.DecoderFactory {

        /**
         * Return `true` if this [Request2] is for a _possible_ SVG. This doesn't guarantee that
         * the source is a valid SVG.
         */
        private fun isSvgSource(request: Request2): Boolean {
            // 1. Try getting the SVG MIME type.
            if (request.mimeType == "image/svg+xml") return true

            // 2. Try checking if the source content looks like an SVG.
            if (SvgDetector.isSvg(
                    DecodeUtil,
                    request.source.source()
                )
            ) {
                return true
            }

            // This doesn't appear to be an SVG.
            return false
        }

        override fun create(
            request: Request2,
            options: ContextHolder,
            extras: Extras
        ): Decoder? {
            // Null when the source neither declares the SVG MIME type nor looks like SVG content.
            if (!isSvgSource(request)) return null
            return SvgDecoder(
                source = request.source,
                options = options,
                useViewBox = useViewBox,
                applyTransform = applyTransform,
                scaleByDensity = scaleToDensity,
            )
        }
    }

}
