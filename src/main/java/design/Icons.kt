package design

/** A colour profile of the login form: its accent colour (ARGB). */
class Icons(val accent: Int)
