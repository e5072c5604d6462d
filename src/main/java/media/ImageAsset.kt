/*
 * Holds an image asset's metadata and optional raw bytes, with every field defaulted so an empty
 * instance can be built.
 */
package media

class ImageAsset(
    val id: Long = 0L,
    val index: Int = 0,
    val image: String = "",
    val data: ByteArray? = null,
    val visible: Boolean = false,
    val level: Int = 0,
    val language: String = "",
    val version: String = "",
    val size: String = "",
    val enabled: Boolean = false) {
    override fun toString(): String = ""
}
