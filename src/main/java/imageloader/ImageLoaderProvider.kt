/*
 * Hands out one shared coil ImageLoader, held in an AtomicReference that may instead hold a
 * factory or null. The first caller builds the loader, and a compare-and-set loop makes concurrent
 * callers agree on one instance.
 */
package imageloader

import android.content.Context
import coil3.ImageLoader
import imageloader.e0_2
import imageloader.f0_2
import java.util.concurrent.atomic.AtomicReference

object ImageLoaderProvider {

    interface ImageLoaderFactory {
        fun createImageLoader(context: Context) : ImageLoader
    }

    private val loaderRef = AtomicReference<Any?>(null)

    @JvmStatic
    fun getImageLoader(context : Context) = loaderRef.get() as? ImageLoader
        ?: initImageLoader(context)

    private fun initImageLoader(context : Context) : ImageLoader {
        var imageLoader : ImageLoader? = null
        // Retry until the reference holds an image loader
        while (true) {
            val currentValue = loaderRef.get()
            val newValue : ImageLoader?
            when {
                currentValue is ImageLoader -> {
                    newValue = currentValue
                }
                else -> {
                    if (imageLoader == null) {
                        // Built at most once per call and reused on retries: from a factory in the
                        // reference, then from f0_2.a, then from e0_2.c().
                        imageLoader =
                            (currentValue as? ImageLoaderFactory)?.createImageLoader(context) ?:
                                    f0_2.a(context)?.
                                        createImageLoader(context = context) ?:
                                            e0_2.c().createImageLoader(context)
                    }
                    newValue = imageLoader
                }
            }
            // Fails if another thread changed the reference; the loop then rereads it and returns
            // the other thread's loader if one was stored.
            if (loaderRef.compareAndSet(currentValue, newValue)) {
                return newValue!!
            }
        }
    }

}
