package com.dalrera.android.services.core.sfr.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The CDN database's type converters: a list of strings is kept in one column as its JSON text.
 */
object Converter {

    private val gson = Gson()

    @TypeConverter
    @JvmStatic
    fun toSerializedStringList(list: List<String>?): String? = list?.let { gson.toJson(it) }

    @TypeConverter
    @JvmStatic
    fun getStringListFrom(value: String?): List<String> =
        value?.let { gson.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) } ?: emptyList()
}
