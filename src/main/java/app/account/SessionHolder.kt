package app.account

/** Holds a controller's own session (its cached items live in it), apart from the line's session. */
class SessionHolder {
    val mSession: Session = Session()
}
