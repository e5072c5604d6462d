package auth

/**
 * How CasTokenInterceptor hands the session token to the server: in the casauthenticationtoken
 * header, in the sun-cas-token header, or as the token query parameter.
 */
enum class HeaderMode {
    HEADER,
    HEADER_FOR_SUN,
    PARAMETER_FOR_DTPV
}
