package app.cloud

/**
 * Only holds a per-class logger in its companion object.
 */
internal class LoggerHolder {

	companion object {

		private val LOGGER = z20.d.l(LoggerHolder::class.java)
	}
}
