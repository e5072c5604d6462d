package app.carrier.aggregation;

import java.util.List;

import cellular.band.RadioInformation;
import com.v3d.android.library.core.provider.ProviderListener;

/**
 * Told when a SIM's radio information changes: the list before and the list now (a callback
 * registered late gets the current lists as a change from an empty one).
 */
public interface RadioCallback extends ProviderListener {
    void onRadioChanged(List<RadioInformation> previousRadioInformations, List<RadioInformation> currentRadioInformations);
}
