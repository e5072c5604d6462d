package agent.api;

import com.v3d.equalcore.external.manager.information.Information;

import java.util.List;

import callback.UpdateCallback;

/**
 * The agent's personal information: the informations the configuration asks for, their values,
 * and their update to the portal.
 */
public interface InformationHolder {

    List<Information> getInformations();

    void setValue(Information information, String value);

    void updateInformation(UpdateCallback callback);
}
