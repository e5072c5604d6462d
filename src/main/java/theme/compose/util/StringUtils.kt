/*
 * Turns an HTML or styled resource string into a Compose AnnotatedString. asHTML parses the string
 * with HtmlCompat and copies the plain text. It then walks every span except bullets and maps each
 * known Android span type through a private helper to a SpanStyle on the same range; spans with no
 * mapping are dropped. Relative sizes need the caller's font size, and typeface spans are resolved
 * by reading the system font configuration file.
 */
package theme.compose.util

import android.graphics.Typeface
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import java.io.File

/**
 * Converts a [String] to an [AnnotatedString], supporting styles and formats outlined
 * [here][https://developer.android.com/guide/topics/resources/string-resource#StyledText].
 *
 * @param fontSize a size used for calculating relative font styles.
 * @param flags applicable when `this` is an HTML `String`. See list of flags
 * [here][https://developer.android.com/reference/androidx/core/text/HtmlCompat].
 * @return instance of annotated string.
 */
@Composable
fun String.asHTML(
    fontSize: TextUnit = LocalTextStyle.current.fontSize,
    flags: Int = HtmlCompat.FROM_HTML_MODE_LEGACY,
): AnnotatedString {
    val builder = AnnotatedString.Builder()
    // Parsing yields a Spanned whose text has the tags removed, and span offsets index into that
    // text, so it is the text appended below rather than the receiver.
    val fromHtml = HtmlCompat.fromHtml(this, flags)
    // Any::class fetches spans of every kind, and bullet spans are removed before mapping.
    val spans =
        fromHtml.getSpans(0, fromHtml.length, Any::class.java).filter { it !is BulletSpan }
    builder.append(fromHtml.toString())

    spans.forEach { span ->
        val start = fromHtml.getSpanStart(span)
        val end = fromHtml.getSpanEnd(span)

        // Other span types give null and are skipped, as are style and typeface spans that their
        // helpers cannot map.
        val spanStyle = when (span) {
            is TypefaceSpan -> typefaceStyle(span)
            is StyleSpan -> styleSpanToStyle(span)
            is UnderlineSpan -> underlineStyle(span)
            is RelativeSizeSpan -> relativeSizeStyle(span, fontSize)
            is ForegroundColorSpan -> colorStyle(span)
            is StrikethroughSpan -> strikethroughStyle(span)
            is SuperscriptSpan -> superscriptStyle(span)
            is SubscriptSpan -> subscriptStyle(span)
            else -> null
        }

        if (spanStyle != null) {
            // Overlapping styles stack, so nested bold and italic tags each add their own
            // SpanStyle over their own range.
            builder.addStyle(spanStyle, start, end)
        }
    }

    return builder.toAnnotatedString()
}

private fun relativeSizeStyle(span: RelativeSizeSpan, fontSize: TextUnit): SpanStyle {
    // Scales by the span's factor, e.g. 14.sp with a factor of 1.5 gives 21.sp; only the numeric
    // value is kept, and the result is always in sp.
    val size = fontSize.value * span.sizeChange
    return SpanStyle(fontSize = size.sp)
}

private fun underlineStyle(span: UnderlineSpan) = SpanStyle(textDecoration = TextDecoration.Underline)

private fun styleSpanToStyle(span: StyleSpan): SpanStyle? {
    // Only the three Typeface style constants are mapped, so NORMAL gives null.
    return when (span.style) {
        Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
        Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
        Typeface.BOLD_ITALIC -> SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
        else -> null
    }
}

private fun typefaceStyle(span: TypefaceSpan): SpanStyle? {
    // The device font configuration is read again for every typeface span, on the thread doing
    // composition.
    val contents = File("/system/etc/fonts.xml").readText()
    // The search text has no closing quote, so any family whose name starts with the span's family
    // matches.
    return if (contents.contains("<family name=\"${span.family}")) {
        // Narrows to the first matching family block, then to the text of its weight-400
        // normal-style font entry, which is used as a file name under /system/fonts.
        val filepath = contents
            .substringAfter("<family name=\"${span.family}")
            .substringBefore("</family>")
            .substringAfter("<font weight=\"400\" style=\"normal\">")
            .substringBefore("</font>")
        FontFamily(Typeface.createFromFile("/system/fonts/$filepath"))
            .let {
                SpanStyle(fontFamily = it)
            }
    } else {
        null
    }
}

/**
 * The span's packed ARGB int goes straight into Color, alpha included.
 */
private fun colorStyle(span: ForegroundColorSpan) = SpanStyle(color = Color(span.foregroundColor))

private fun superscriptStyle(span: SuperscriptSpan) =
    SpanStyle(baselineShift = BaselineShift.Superscript)

private fun subscriptStyle(span: SubscriptSpan) =
    SpanStyle(baselineShift = BaselineShift.Subscript)

private fun strikethroughStyle(span: StrikethroughSpan) = SpanStyle(textDecoration = TextDecoration.LineThrough)
