package app.init

/**
 * How the host app configures the core services: whether the stored events are sent as soon as the
 * app starts, and the address of the attestation service.
 */
interface ServicesConfig {
    val isFlushOnStart: Boolean
    val attestationUrl: String
}
