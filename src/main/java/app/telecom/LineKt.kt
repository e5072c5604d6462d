/*
 * Extension helpers on Line; the contact checks read parameters recorded by collectOptions, so
 * both return false before it runs.
 */
package app.telecom

import app.activation5.LineType

fun Line.getLineKind() : String = when (this.lineType) {
    is LineType.MobileLine -> "mobile"
    is LineType.FixedLine -> "fixe"
    else -> ""
}


/**
 * Needs a contact mobile phone, plus the contact email matching a mobile or fixed line; other line
 * types need only the phone.
 */
fun Line.isContactable(): Boolean {
    return if(this.hasParameter("_telephoneMobileDeContact").not()) {
        false
    } else if(this.lineType is LineType.MobileLine && this.hasParameter("_emailDeContactMobile").not() ) {
        false
    } else if(this.lineType is LineType.FixedLine && this.hasParameter("_emailDeContactFixe").not()) {
        false
    } else {
        true
    }
}

fun Line.hasRescueContact() = this.hasParameter("_emailDeSecours") && this.hasParameter("_telephoneMobileDeSecours")
