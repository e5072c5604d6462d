/*
 * Abstract MenuPresenter base that adds only a no-argument constructor and leaves the presenter
 * methods to subclasses.
 */
package menu;

import androidx.appcompat.view.menu.MenuPresenter;

public abstract class MenuPresenterBase implements MenuPresenter {

    public MenuPresenterBase() {
        super();
    }

}
