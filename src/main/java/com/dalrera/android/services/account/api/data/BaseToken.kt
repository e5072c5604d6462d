/*
 * Pairs a token string with a type and parcels them the same way BaseAccount does, writing the
 * token first and then the type. Unlike BaseAccount, nothing checks the token's content, so an
 * empty token is accepted. Equality and hashing both cover the two fields together.
 */
package com.dalrera.android.services.account.api.data

import android.os.Parcel
import android.os.Parcelable

open class BaseToken(
    val token: String,
    private val type: String
) : Parcelable {

    /**
     * The two reads run as arguments in source order, so the first string read fills token and the
     * second fills type, and a null read becomes empty.
     */
    constructor(`in`: Parcel) : this(
        `in`.readString().orEmpty(),
        `in`.readString().orEmpty()
    )

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is BaseToken) {
            return false
        }
        return token == other.token &&
                type == other.type
    }

    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return ""
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BaseToken> = object : Parcelable.Creator<BaseToken> {
            override fun createFromParcel(source: Parcel): BaseToken {
                return BaseToken(source)
            }

            override fun newArray(size: Int): Array<BaseToken?> {
                return arrayOfNulls(size)
            }
        }
    }
}
