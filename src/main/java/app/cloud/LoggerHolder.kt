/*
 * Declares only a private class-level SLF4J logger in its companion object.
 */
package app.cloud

internal class LoggerHolder {

	companion object {

		private val LOGGER = org.slf4j.LoggerFactory.getLogger(LoggerHolder::class.java)
	}
}
