package app.util

import android.content.Context
import android.util.DisplayMetrics
import java.util.Locale

/**
 * The language and picture size the CDN's content is asked for: the device's language when the
 * content offers it, and the size bucket of the device's screen density among those offered.
 */
object ImageSizeUtils {

    /** The device's language, as the CDN names its folders ("fr", "en"...). */
    fun buildLanguage(): String = Locale.getDefault().language.lowercase(Locale.US)

    /** The device's language when [languages] offers it, else null. */
    fun normalizeLanguage(languages: List<String>?): String? {
        val language = buildLanguage()
        return languages?.firstOrNull { it.equals(language, ignoreCase = true) }?.lowercase(Locale.US)
    }

    /**
     * The device's language when [languages] offers it, else the content's own default, else
     * [defaultLanguage] when offered; null when none fits.
     */
    fun selectLanguage(languages: List<String>?, languageDefault: String?, defaultLanguage: String): String? =
        normalizeLanguage(languages)
            ?: languageDefault?.takeIf { it.isNotEmpty() }
            ?: defaultLanguage.takeIf { languages?.any { l -> l.equals(it, ignoreCase = true) } == true }

    /**
     * The size bucket of the screen's density ("mdpi" .. "xxxhdpi") when [sizes] offers it, else the
     * largest offered size not above it, else the first offered; the bucket itself when none is.
     */
    fun buildSize(context: Context, sizes: List<String>?): String {
        val buckets = listOf("ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi")
        val dpi = context.resources.displayMetrics.densityDpi
        val bucket = when {
            dpi <= DisplayMetrics.DENSITY_LOW -> "ldpi"
            dpi <= DisplayMetrics.DENSITY_MEDIUM -> "mdpi"
            dpi <= DisplayMetrics.DENSITY_HIGH -> "hdpi"
            dpi <= DisplayMetrics.DENSITY_XHIGH -> "xhdpi"
            dpi <= DisplayMetrics.DENSITY_XXHIGH -> "xxhdpi"
            else -> "xxxhdpi"
        }
        if (sizes.isNullOrEmpty()) return bucket
        sizes.firstOrNull { it.equals(bucket, ignoreCase = true) }?.let { return it }
        val rank = buckets.indexOf(bucket)
        return sizes.filter { buckets.indexOf(it.lowercase(Locale.US)) in 0..rank }
            .maxByOrNull { buckets.indexOf(it.lowercase(Locale.US)) } ?: sizes.first()
    }
}
