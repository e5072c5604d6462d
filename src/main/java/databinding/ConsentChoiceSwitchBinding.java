package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.welvelia.android.redmoncompte.R;

/**
 * View binding of res/layout/consent_choice_switch.xml (the consent switch's seek bar, a merge
 * layout inflated into its parent), written by hand since this build generates no view bindings.
 */
public final class ConsentChoiceSwitchBinding {

    private final ViewGroup rootView;

    public final SeekBar seekBar;

    private ConsentChoiceSwitchBinding(ViewGroup rootView, SeekBar seekBar) {
        this.rootView = rootView;
        this.seekBar = seekBar;
    }

    public ViewGroup getRoot() {
        return rootView;
    }

    public static ConsentChoiceSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.consent_choice_switch, parent);
        return bind(parent);
    }

    public static ConsentChoiceSwitchBinding bind(ViewGroup rootView) {
        return new ConsentChoiceSwitchBinding(rootView, rootView.findViewById(R.id.seekBar));
    }
}
