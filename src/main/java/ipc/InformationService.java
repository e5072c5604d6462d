package ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.v3d.equalcore.external.manager.information.Information;

import java.util.List;

import app.monitor.InformationCompletionCallback;

/**
 * Binder contract of the agent's information manager (app.monitor.InformationService serves it
 * through InformationStub, InformationManagerClient is its client): the informations, their update
 * to the portal, and a value set from a bundle holding the information and its value.
 */
public interface InformationService extends IInterface {

    List<Information> getInformations() throws RemoteException;

    void updateInformation(InformationCompletionCallback callback) throws RemoteException;

    void setValueFromBundle(Bundle bundle) throws RemoteException;
}
