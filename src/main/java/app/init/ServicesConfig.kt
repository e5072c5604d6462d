package app.init

/**
 * How the host app configures the core services: whether the stored events are sent as soon as the
 * app starts, the cloud project number of the app attestation and the remote
 * configuration's default values.
 */
interface ServicesConfig {
    val isFlushOnStart: Boolean
    val cloudProjectNumber: Long?
    val settings: Map<String, String>?
}
