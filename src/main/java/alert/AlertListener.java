package alert;

import com.dalrera.android.services.alerting.ip.AlertData;

/**
 * Callback de réception des alertes.
 */
public interface AlertListener {

    /**
     * @param data La donnée décrivant l'alert.
     */
    void onAlert(final AlertData data);
}
