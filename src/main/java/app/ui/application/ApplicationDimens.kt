package app.ui.application

/**
 * The sizes ApplicationTheme provides. No caller reads one yet, so it holds none.
 */
class ApplicationDimens
