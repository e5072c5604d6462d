package otpmediasrequest

/**
 * The body of the ASC's listing of the media an OTP code can be sent to. The listing takes no
 * option, so the body is empty ([DEFAULT]).
 */
class GetOTPMediasRequestWsModel {
    companion object {
        @JvmField
        val DEFAULT = GetOTPMediasRequestWsModel()
    }
}
