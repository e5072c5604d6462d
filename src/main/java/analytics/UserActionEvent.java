/*
 * Event fixed to the user_action category and open_url action; only the label varies.
 */
package analytics;

public class UserActionEvent extends SimpleEvent {

    public UserActionEvent(String label) {
        super("user_action", "open_url", label);
    }
}
