/*
 * Abstract base that adds nothing to the observer registry and change notification of
 * java.util.Observable.
 */
package app.monitor;

import java.util.Observable;

public abstract class ObservableModel extends Observable {


}
