package uuid

internal fun writeLongTo(
    number: Long,
    dst: ByteArray,
    index: Int,
    startByte: Int,
    byteCount: Int,
) {
    // Writes byteCount bytes of number, starting at startByte, into dst at index.
    UuidCodec.writeLongTo(number, dst, index, startByte, byteCount)
}

/** Returns the object that is serialized in place of [uuid]. */
internal fun serializedUuid(uuid: Uuid): Any = SerializedUuid(uuid.mostSignificantBits, uuid.leastSignificantBits)

/**
 * Parsing and its failure behavior are those of UuidCodec.
 */
@OptIn(ExperimentalStdlibApi::class)
public fun fromHexString(hexString: String): Uuid = UuidCodec.fromHexString(hexString)

@OptIn(ExperimentalStdlibApi::class)
public fun fromHexDashString(hexDashString: String): Uuid = UuidCodec.fromHexDashString(hexDashString)
