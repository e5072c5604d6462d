package app.cockpit2

/**
 * The line numbers of the user's multi-pack, which the add-line screen proposes as pillars.
 */
data class PillarListState(val lineNumbers: List<String>)
