package app.listener

/**
 * Implemented by the activity that hosts the tutorial pager: it hears the pager's button and
 * arrow clicks.
 */
interface TutorialListener {

    /**
     * @param isNextAction true for the closing button, false for the arrow
     * @param showSkip whether the pager was opened with its skip button
     */
    fun onTutorialAction(isNextAction: Boolean, showSkip: Boolean)
}
