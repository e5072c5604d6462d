/*
 * Wraps an Android Context supplied at construction, plus a class logger.
 */
package app.cloud

import android.content.Context

internal class ContextHolder(private val context: Context) {

	companion object {

		private val LOGGER = org.slf4j.LoggerFactory.getLogger(ContextHolder::class.java)
	}
}
