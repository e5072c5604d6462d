package alerts;

/**
 * An alert that the alerting manager keeps in its cell list (getCellInfo, getCellAt).
 */
public interface CellAlert extends AlertListener {
}
