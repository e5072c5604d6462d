/*
 * Exposes a Binder stub that forwards incoming survey results to the manager registered under
 * "survey_manager". Failures from that manager are turned into RemoteException for the caller.
 */
package app.monitor;

import android.os.RemoteException;

import app.exception.CodedException;
import app.exception.CodedWrappedException;
import surveyapi.SurveyResult;

public class SurveyManagerService extends AbstractProxyHolder {

    public SurveyManagerService() {

        // The stub looks up the manager on every result, so the current registration is used each
        // time.
        binder = new SurveyManagerInterface.Stub() {
            @Override
            public void onSurveyResult(SurveyResult questionnaireResult) throws RemoteException {
                try {
                    getSurveyManager(SurveyManagerService.this).deliverResult(questionnaireResult, null);

                } catch (CodedWrappedException | CodedException e) {
                    // Only the message crosses the process boundary. The coded exception's type
                    // and cause are dropped.
                    throw new RemoteException(e.getMessage());
                }
            }
        };

    }

    @Override
    protected Object getBinder() {
        return binder;
    }

    static ListenerCallback getSurveyManager(SurveyManagerService instance) {
        return instance.lookupSurveyManager();
    }

    private ListenerCallback lookupSurveyManager() {
        // The cast is unchecked and fails if a different type is registered under this key.
        return (ListenerCallback) KernelApi.getManager("survey_manager");
    }
}
