/*
 * Raw string data tied to a user id and data id with a timestamp; the id defaults to 0 and every
 * other field is mutable.
 */
package app.persistence

data class DataEntity(
    val id: Int = 0,
    var userId: String,
    var dataId: String,
    var rawData: String,
    var timestamp: Long,
)
