package com.dalrera.android.services.account.ui.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.slf4j.LoggerFactory

/**
 * Description of an account provider for login feature
 */
class LoginAccountProvider : Parcelable {

    /**
     * Related type
     */
    val type: Int

    /**
     * The title of the item - can be null
     */
    @StringRes
    val titleRes: Int?

    /**
     * The icon of the item - can be null
     */
    @DrawableRes
    val iconRes: Int?

    /**
     * The description of the item - can be null
     */
    @StringRes
    val descriptionRes: Int?

    /**
     * Related index position
     */
    val position: Int

    /**
     * If error is detected link to this account it would contain an error which can be displayed
     */
    @StringRes
    var errorRes: Int? = null
        private set

    /**
     * List of login links of this account
     */
    var loginLinks: MutableList<LoginLink> = ArrayList()
        private set

    /**
     * Item count
     */
    val count: Int

    /**
     * The action of the item - can be null
     */
    @StringRes
    val actionRes: Int?

    constructor(
        type: Int,
        @StringRes titleRes: Int?,
        @DrawableRes iconRes: Int?,
        @StringRes descriptionRes: Int?,
        position: Int,
        @StringRes errorMessage: Int?,
        loginLinkList: List<LoginLink>,
        count: Int,
        @StringRes actionRes: Int?
    ) {
        this.type = type
        this.titleRes = titleRes
        this.iconRes = iconRes
        this.descriptionRes = descriptionRes
        this.position = position
        this.errorRes = errorMessage
        // The links are copied into this object's own list, so later changes to loginLinkList do
        // not show here.
        this.loginLinks.addAll(loginLinkList)
        this.count = count
        this.actionRes = actionRes
        this.nameRes = titleRes
        this.backgroundRes = null
    }

    /**
     * The login screens' names for this provider: the account type's label (a string whose text is
     * the type's name), shown as the provider's name and brand; its links; no background of its own.
     */
    @get:StringRes
    val accountType: Int
        get() = checkNotNull(titleRes) { "an account provider without a title names no account type" }

    @StringRes
    val nameRes: Int?

    val brandResId: Int
        get() = accountType

    val linksRes: List<LoginLink>
        get() = loginLinks

    val backgroundRes: Int?

    override fun toString(): String {
        return ""
    }

    companion object {

        /**
         * Log tag
         */
        private val TAG = LoggerFactory.getLogger(LoginAccountProvider::class.java)

        /**
         * Creator class
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoginAccountProvider> {
            override fun createFromParcel(parcel: Parcel): LoginAccountProvider {
                return LoginAccountProvider(parcel)
            }

            override fun newArray(size: Int): Array<LoginAccountProvider?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Parcelable constructor
     */
    private constructor(parcel: Parcel) {
        // bind nullable parameters
        type = parcel.readInt()
        // The read order must mirror writeToParcel exactly. Presence flags come in the order
        // title, icon, description, action, error, and readBooleanArray needs the written length
        // to be 5.
        val nonNullableMap = BooleanArray(5)
        parcel.readBooleanArray(nonNullableMap)
        // An int slot is always present, with 0 written when the value is null, and the flag
        // decides the result. For example, a null titleRes is written as flag false plus 0 and
        // read back as null.
        val titleResInt = parcel.readInt()
        titleRes = if (nonNullableMap[0]) {
            titleResInt
        } else null

        val iconResInt = parcel.readInt()
        iconRes = if (nonNullableMap[1]) {
            iconResInt
        } else null

        val descriptionResInt = parcel.readInt()
        descriptionRes = if (nonNullableMap[2]) {
            descriptionResInt
        } else null

        // Position and count sit between description and action, matching the write order.
        position = parcel.readInt()

        count = parcel.readInt()

        val actionResInt = parcel.readInt()
        actionRes = if (nonNullableMap[3]) {
            actionResInt
        } else null

        val errorResInt = parcel.readInt()
        errorRes = if (nonNullableMap[4]) {
            errorResInt
        } else null

        nameRes = titleRes
        backgroundRes = null

        // TODO : how write link in parcel

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable id is written as a presence flag plus a placeholder int, so null survives
        // the round trip as something distinct from a real value.
        parcel.writeInt(type)

        parcel.writeBooleanArray(
            booleanArrayOf(
                titleRes != null,
                iconRes != null,
                descriptionRes != null,
                actionRes != null,
                errorRes != null
            )
        )

        parcel.writeInt(titleRes ?: 0)
        parcel.writeInt(iconRes ?: 0)
        parcel.writeInt(descriptionRes ?: 0)

        parcel.writeInt(position)

        parcel.writeInt(count)

        parcel.writeInt(actionRes ?: 0)

        parcel.writeInt(errorRes ?: 0)
    }

    /**
     * Description of a login path
     */
    open class LoginLink : Parcelable {

        companion object {

            /**
             * Creator class
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<LoginLink> {
                override fun createFromParcel(source: Parcel): LoginLink {
                    return LoginLink(source)
                }

                override fun newArray(size: Int): Array<LoginLink?> {
                    return arrayOfNulls(size)
                }
            }

            @JvmStatic
            fun ofValue(value: Int): LoginLink {
                // Creates a link of kind 1 with only the main value set; both extras are 0.
                return LoginLink(1, value, 0, 0)
            }

            @JvmStatic
            fun ofPair(value: Int, linkedValue: Int): LoginLink {
                // Creates a link of kind 0 with the value and one linked value; extra2 is 0.
                return LoginLink(0, value, linkedValue, 0)
            }

        }

        /**
         * Define the kind of the link
         */
        @JvmField
        val kind: Int

        /**
         * Define the main value
         */
        @JvmField
        val value: Int

        /**
         * Define a linked value
         */
        @JvmField
        val extra1: Int

        /**
         * Define a second linked value
         */
        @JvmField
        val extra2: Int

        /** What the login screens read: a link's text or url (its value), a dialog's title (value) and message (extra1). */
        val urlRes: Int get() = value
        val titleRes: Int get() = value
        val messageRes: Int get() = extra1

        private constructor(kind: Int, value: Int, extra1: Int, extra2: Int) {
            this.kind = kind
            this.value = value
            this.extra1 = extra1
            this.extra2 = extra2
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The field order must match the Parcel constructor below.
            dest.writeInt(kind)
            dest.writeInt(value)
            dest.writeInt(extra1)
            dest.writeInt(extra2)
        }

        protected constructor(parcel: Parcel) {
            kind = parcel.readInt()
            value = parcel.readInt()
            extra1 = parcel.readInt()
            extra2 = parcel.readInt()
        }

    }

}
