package app.xms

/**
 * The same instance goes unchanged to XmsAvailability and RemoteConfigSource.
 */
data class XmsInjectorConfig(
    val remoteConfigDevMode: Boolean,
    val platformPolicy: PlatformPolicy
) {

    /**
     * if GMS/HMS can be used or not
     */
    enum class PlatformPolicy {

        AUTO,

        FORCE_GMS,

        FORCE_HMS
    }
}
