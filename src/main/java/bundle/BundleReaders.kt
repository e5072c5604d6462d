package bundle

import android.os.Bundle
import java.io.Serializable

/**
 * Readers of the values a screen stores in its state bundle.
 */

/** True when the bundle holds the key, even with a null value. */
fun hasKey(bundle: Bundle, key: String): Boolean = bundle.containsKey(key)

/** False when the key is absent or holds another type. */
fun readBoolean(bundle: Bundle, key: String): Boolean = bundle.getBoolean(key, false)

/** 0 when the key is absent or holds another type. */
fun readInt(bundle: Bundle, key: String): Int = bundle.getInt(key, 0)

/** Null when the key is absent or holds another type. */
fun readString(bundle: Bundle, key: String): String? = bundle.getString(key)

/** Null when the key is absent or its value is not serializable. */
@Suppress("DEPRECATION")
fun readSerializable(bundle: Bundle, key: String): Serializable? = bundle.getSerializable(key)
