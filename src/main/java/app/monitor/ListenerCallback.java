/*
 * Extends KernelManager with one callback that receives a SurveyResult and a module name and may
 * throw coded exceptions.
 */
package app.monitor;

import app.exception.CodedException;
import app.exception.CodedWrappedException;
import surveyapi.SurveyResult;

public interface ListenerCallback extends KernelManager {
    void deliverResult(SurveyResult testResult, String moduleName) throws CodedException, CodedWrappedException;
}
