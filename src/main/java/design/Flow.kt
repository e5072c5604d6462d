package design

/** Builds the login form's colour profiles. */
object Flow {
    @JvmStatic
    fun of(accent: Int): Icons = Icons(accent)
}
