package app.data;

import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelEcoModeSchedule;
import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelPowerModeStatus;
import com.welvelia.android.selfcare.webservice.WebServiceException;

import kotlin.coroutines.Continuation;

public interface JalsaRelRepository {
    Object updateSetting(String str, String str2, Continuation continuation) throws WebServiceException;

    Object setPowerModeStatus(String str, JalsaRelPowerModeStatus jalsaRelPowerModeStatus, Continuation continuation) throws WebServiceException;

    Object getPowerModeStatus(String str, Continuation continuation) throws WebServiceException;

    Object getWifiSettings(String str, Continuation continuation);

    Object createEcoModeSchedule(String str, JalsaRelEcoModeSchedule jalsaRelEcoModeSchedule, Continuation continuation) throws WebServiceException;

    Object setEcoModeEnabled(String str, boolean z, Continuation continuation) throws WebServiceException;

    Object updateEcoModeSchedule(String str, JalsaRelEcoModeSchedule jalsaRelEcoModeSchedule, Continuation continuation) throws WebServiceException;
}
