package app.monitor;

/**
 * One category of user-interface events that UserInterfaceManagerService keeps; it creates one a
 * category and calls nothing on them.
 */
public class IncludedOptionsUiModel {
}
