/*
 * Shows one reusable error dialog. The constructor builds a non-cancelable ThemedDialog whose
 * positive button dismisses it. Each showError call then rewrites the dialog's title and message
 * from the error code and hands the dialog to the application's message client manager as an
 * error-type message. The activity's Application must be a SelfcareApplication, or the
 * constructor's cast throws ClassCastException.
 */
package app.resources;

import android.app.Activity;
import android.view.View;

import com.welvelia.android.selfcare.data.controller.MessageClientManager;
import com.welvelia.android.theme.widget.ThemedDialog;

/**
 * Displays error dialogs to the user according to an error code.
 */
public class ErrorDialogPresenter {

    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(ErrorDialogPresenter.class);

    protected final Activity activity;
    protected final SelfcareApplication application;
    /**
     * Created once in the constructor and reused by every showError call, so the text from one
     * error is overwritten by the next.
     */
    protected ThemedDialog dialog = null;

    public ErrorDialogPresenter(Activity activity){

        this.activity = activity;

        this.application = (SelfcareApplication)activity.getApplication();

        buildDialog();
    }

    private void buildDialog(){
        dialog = new ThemedDialog(activity);

        dialog.setTitle(ResourceIds.errorTitle);
        // Starts with empty text; every branch of showError sets a message before the dialog is
        // handed over.
        dialog.setMessageText("");
        dialog.setCancelable(false);
        dialog.setPositiveButton(ResourceIds.dismissButtonLabel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * descriptionError is shown as literal text only for code -2; every other code takes its
     * message from a string resource.
     */
    public void showError(int code, String message, String descriptionError){

        if(dialog == null)
            return;

        // This reset comes first so that codes which set only the message never keep a secondary
        // title left over from an earlier -52, -51 or -301 error.
        dialog.setTitle(ResourceIds.errorTitle);

        // Codes -201, -63, -20 and -99 set only the message. The title stays errorTitle, set just
        // above.
        switch (code){
            case 21:
                dialog.setTitle(ResourceIds.errorTitle);
                dialog.setMessage(ResourceIds.errorMessageCode21);
                break;

            case 90:
                dialog.setTitle(ResourceIds.errorTitle);
                dialog.setMessage(ResourceIds.errorMessageCode90);
                break;

            // 98 shows the same default message as unknown codes.
            case 98:
                dialog.setTitle(ResourceIds.errorTitle);
                dialog.setMessage(ResourceIds.errorMessageDefault);
                break;

            // 101 shares the message used for 404.
            case 101:
                dialog.setTitle(ResourceIds.errorTitle);
                dialog.setMessage(ResourceIds.errorMessageCode404);
                break;

            case 404:
                dialog.setTitle(ResourceIds.errorTitle);
                dialog.setMessage(ResourceIds.errorMessageCode404);
                break;

            case 401:
                dialog.setTitle(ResourceIds.errorTitle);
                dialog.setMessage(ResourceIds.errorMessageCode401);
                break;

            case -201:
                dialog.setMessage(ResourceIds.errorMessageCodeMinus201);
                break;

            // -52, -51 and -301 are the only codes that switch to the secondary title.
            case -52:
                dialog.setTitle(ResourceIds.secondaryErrorTitle);
                dialog.setMessage(ResourceIds.errorMessageCodeMinus52);
                break;

            case -51:
                dialog.setTitle(ResourceIds.secondaryErrorTitle);
                dialog.setMessage(ResourceIds.errorMessageCodeMinus51);
                break;

            case -301:
                dialog.setTitle(ResourceIds.secondaryErrorTitle);
                dialog.setMessage(ResourceIds.errorMessageCodeMinus301);
                break;

            case -63:
                dialog.setMessage(ResourceIds.errorMessageCodeMinus63);
                break;

            case -20:
                dialog.setMessage(ResourceIds.errorMessageCodeMinus20);
                break;

            case -99:
                dialog.setMessage(ResourceIds.errorMessageCodeMinus99);
                break;

            // Example: showError(-2, m, "Timeout") shows "Timeout" as the message under
            // errorTitle.
            case -2:
                dialog.setTitle(ResourceIds.errorTitle);
                dialog.setMessageText(descriptionError);
                break;
            case 503:
                dialog.setTitle(ResourceIds.errorTitle);
                dialog.setMessage(ResourceIds.errorMessageCode503);
                break;

            // Any other code, for example 500, falls back to the default message.
            default:
                dialog.setTitle(ResourceIds.errorTitle);
                dialog.setMessage(ResourceIds.errorMessageDefault);
                break;

        }

        // The dialog is not shown directly here; when and how it appears is left to the message
        // client manager.
        application.getController().getMessageClientManager().showMessage(dialog,new MessageClientManager.MessageType.ErrorType());

    }

}
