package memento

/**
 * A tap on a memento card: the memento's id and its action link.
 */
typealias OnClickEvent = (String, String) -> Unit
