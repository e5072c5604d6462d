package util

/** For a value no branch handles: fails, naming the value. */
fun unsupported(value: Any?): Nothing =
    throw UnsupportedOperationException("unsupported: $value")
