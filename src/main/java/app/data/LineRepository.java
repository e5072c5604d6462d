package app.data;

import com.welvelia.android.selfcare.data.datasource.PseudoLinesData;
import com.welvelia.android.selfcare.webservice.WebServiceException;

import kotlin.coroutines.Continuation;

public interface LineRepository {
    Object fetchLines(Continuation continuation);

    Object fetchLinesFor(String str, Continuation continuation);

    Object submitTransfer(LineTransferParams lineTransferParams, Continuation continuation) throws WebServiceException;

    Object cancelTransfer(LineTransferParams lineTransferParams, Continuation continuation) throws WebServiceException;

    Object fetchPseudoLines(Continuation continuation) throws WebServiceException;

    Object savePseudoLines(PseudoLinesData pseudoLinesData, Continuation continuation) throws WebServiceException;

    Object confirmTransfer(LineTransferParams lineTransferParams, Continuation continuation) throws WebServiceException;

    Object fetchTransfer(String str, Continuation continuation) throws WebServiceException;
}
