/*
 * Callback contract for a fetch, with separate calls for success, error, completion and a raw
 * result list; onSuccess receives a CodedWrappedException.
 */
package app.monitor;

import app.exception.CodedException;
import app.exception.CodedWrappedException;

import java.util.List;

public interface ComlinkFetchListener {
   void onSuccess(CodedWrappedException exception);

   void onError(CodedException exception);

   void onFinished();

   void onListResult(List results);
}
