package app.navigation3;

import app.appointment.slot.UiText;
import app.compose.state.ComposeItem;
import app.resources.ServiceLocator;

public abstract class ViewModelFactory extends ComposeItem {
    public abstract UiText createViewModel(ServiceLocator serviceLocator);
}
