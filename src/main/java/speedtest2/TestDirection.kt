package speedtest2

/**
 * The direction a speed-test measurement ran in, as the progress listener reads it off the
 * engine's result (1 upload, 2 download, anything else unknown).
 */
enum class TestDirection {
    UPLOAD,
    DOWNLOAD,
    UNKNOWN,
}
