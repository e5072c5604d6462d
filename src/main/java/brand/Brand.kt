package brand

/**
 * The two brands the app is built for; one build carries one of them (see flavor.AppConfig).
 */
enum class Brand {
    SFR_MON_COMPTE,
    RED_ET_MOI
}
