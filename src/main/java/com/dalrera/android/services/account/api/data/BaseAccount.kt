/*
 * Holds an account as a login plus an account type and carries it between processes as an Android
 * Parcelable. The public constructor rejects an empty login. The parcel constructor reads the two
 * strings back in the same order that writeToParcel writes them. Both equals and hashCode use the
 * login and type, so two instances with the same pair are interchangeable as map or set keys.
 */
package com.dalrera.android.services.account.api.data

import android.os.Parcel
import android.os.Parcelable

/**
 * This class defines an account, identified by its login and its account type
 */
open class BaseAccount : Parcelable {

    val login: String
    private val accountType: String

    constructor(login: String, accountType: String) {
        // Throws IllegalArgumentException for an empty login, while any account type, even an
        // empty one, is accepted.
        require(login.isNotEmpty()) { "the login must not be empty: $login" }
        this.login = login
        this.accountType = accountType
    }

    // Restored from a parcel without the login check
    constructor(`in`: Parcel) {
        // The reads must stay in the order login then type to match writeToParcel, and a null read
        // becomes an empty string.
        login = `in`.readString().orEmpty()
        accountType = `in`.readString().orEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is BaseAccount) {
            return false
        }
        return login == other.login &&
                accountType == other.accountType
    }

    override fun hashCode(): Int {
        var result = login.hashCode()
        // The multiplier 31 mixes in the type, so "a"/"x" and "a"/"y" differ in hash just as they
        // differ under equals.
        result = 31 * result + accountType.hashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(login)
        dest.writeString(accountType)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return ""
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BaseAccount> = object : Parcelable.Creator<BaseAccount> {
            override fun createFromParcel(source: Parcel): BaseAccount {
                return BaseAccount(source)
            }

            override fun newArray(size: Int): Array<BaseAccount?> {
                return arrayOfNulls(size)
            }
        }
    }
}
