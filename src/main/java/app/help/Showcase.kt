/*
 * Lists the drawables a resource holder class names by reading its static int fields through
 * reflection and drawing each one in a lazy column beside its field name. The two public
 * composables differ only in the holder class they pass. Fields holding 0 are dropped, since 0 is
 * never a valid resource id.
 */
package app.help

import android.widget.ImageView
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.resources.DrawableIds
import app.resources.DrawableIds2
import java.lang.reflect.Modifier as JModifier

/**
 * Debug showcases: every drawable that a resource holder names, drawn beside its name.
 */
@Composable
fun ShowcaseIcons() = DrawableShowcase(DrawableIds2::class.java)

@Composable
fun ShowcaseGraphics() = DrawableShowcase(DrawableIds::class.java)

/** The holder's static int fields that hold a resource id, in declaration order. */
internal fun drawableEntries(holder: Class<*>): List<Pair<String, Int>> =
    holder.declaredFields
        .filter { JModifier.isStatic(it.modifiers) && it.type == Int::class.javaPrimitiveType }
        .map { it.isAccessible = true; it.name to it.getInt(null) }
        .filter { it.second != 0 }

@Composable
private fun DrawableShowcase(holder: Class<*>) {
    // remember is keyed on the holder, so the reflection runs once per holder instead of on every
    // recomposition.
    val entries = remember(holder) { drawableEntries(holder) }
    // LazyColumn composes only the rows on screen, so a holder with many fields creates only about
    // a screenful of ImageViews at a time.
    LazyColumn {
        // Each entry splits into the field's name and the resource id it holds.
        items(entries) { (name, id) ->
            Row(modifier = Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // An ImageView draws any drawable type (vectors, shapes, selectors, bitmaps).
                AndroidView(
                    factory = { ImageView(it) },
                    update = { it.setImageResource(id) },
                    modifier = Modifier.size(48.dp)
                )
                Text(text = name, modifier = Modifier.padding(start = 16.dp))
            }
        }
    }
}
