package request

import otpstate.OtpState

/** The Vinci finalization's contact code step for [login]; the code steps of otp.otpNavGraph read it. */
class LoginRequest(login: String) : OtpState(login, null, "", null, null, emptyList())
