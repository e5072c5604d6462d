/*
 * Handles comlink message KPIs. It stores them in and reads them from the message database, and it
 * answers received or opened messages with a receipt token. markMessageRead loads a stored KPI by
 * id and hands a fresh copy to sendReadMessage. sendAckMessage handles a newly received message.
 * Both paths end in sendToken, which sets the receipt fields, may save the change, and posts a
 * BootMessage through KpiDispatcher using the shared ManagerRegistry.
 */
package app.monitor;

import android.os.Bundle;

import com.v3d.equalcore.internal.kpi.base.EQComlinkKpi;
import com.v3d.equalcore.internal.kpi.part.EQComlinkKpiPart;
import messaging.MessageEvent;
import logging.Log2;
import measurement.SessionMode;
import app.exception.ModuleException;

import java.util.List;

public class ComlinkMessageHandler {

   // Log tag
   private static final String TAG = "ACME-EQ-COMLINK";
   private final MessageDatabase kpiRepository;
   private final ManagerRegistry dispatcher;

   public ComlinkMessageHandler(MessageDatabase kpiRepository, ManagerRegistry dispatcher) {
      this.kpiRepository = kpiRepository;
      this.dispatcher = dispatcher;
   }

   /**
    * The readStatus value picks the receipt. A non-zero value gives a READ receipt with reception
    * status 200, sets the part to the read status and saves it. Zero gives an ACK receipt with
    * status 100 and saves nothing. In both cases the message is then wrapped with isResult=false
    * and posted.
    */
   private void sendToken(EQComlinkKpi message, int readStatus) {
      message.getComlinkKpiPart().setMessageID(message.getComlinkKpiPart().getMessageID());
      Log2.debug(TAG, "send Token for message ID = " + message.getMessageId() + ", status = " + readStatus);

      if (readStatus != 0) {
         message.getComlinkKpiPart().setReceiptType("READ");
         message.getComlinkKpiPart().setReceptionKPIStatus(200);
         message.getComlinkKpiPart().setReadStatus(MessageStatus.MESSAGE_READ_STATUS.getValue());

         // A failed update is only logged, so the READ token is still posted below.
         try {
            kpiRepository.updateMessage(message);
         } catch (ModuleException e) {
            Log2.warning(TAG, e.toString());
         }
      } else {
         message.getComlinkKpiPart().setReceiptType("ACK");
         message.getComlinkKpiPart().setReceptionKPIStatus(100);
      }

      Bundle bundle = new Bundle();
      bundle.putSerializable("isResult", Boolean.FALSE);
      BootMessage event = new BootMessage(message, bundle);
      KpiDispatcher.postEnvelope(event, dispatcher);

   }

   /**
    * Only a part whose status is new or not-read is switched to read and sent. A null part, or one
    * in any other status, sends nothing.
    */
   private void sendReadMessage(EQComlinkKpi message) {

      Log2.info(TAG, "sendReadMessage()");

      EQComlinkKpiPart part = message.getComlinkKpiPart();

      if (part != null && (part.getReadStatus() == MessageStatus.MESSAGE_NEW_STATUS.getValue() ||
            part.getReadStatus() == MessageStatus.MESSAGE_NOT_READ_STATUS.getValue())) {
         part.setReadStatus(MessageStatus.MESSAGE_READ_STATUS.getValue());
         sendToken(message, MessageStatus.MESSAGE_READ_STATUS.getValue());
      } else {
         Log2.debug(TAG, "Opened Message is Null");
      }
   }

   /**
    * Returns the repository's id list as it is; database failures reach the caller as
    * ModuleException.
    */
   public List getMessages() throws ModuleException {
      return kpiRepository.getAllMessageIds();
   }

   public void storeKpi(EQComlinkKpi message) throws ModuleException {
      kpiRepository.insertMessage(message);
   }

   /**
    * Looks up the stored KPI by the event's message id. If no record is found nothing is sent, and
    * a database error is only logged. The stored part is placed in a new SLM-mode KPI whose
    * scenario and session ids are both the current time in milliseconds, so the token goes out
    * under those new ids.
    */
   public void markMessageRead(MessageEvent event) {

      long kpiId = event.getMessageId();

      try {

         EQComlinkKpi messageKpi = kpiRepository.getMessage(kpiId);

         if (messageKpi != null) {

            long now = System.currentTimeMillis();

            EQComlinkKpi message = new EQComlinkKpi(SessionMode.SLM);
            message.setScenarioId(now);
            message.setSessionId(now);
            message.setComlinkKpiPart(messageKpi.getComlinkKpiPart());

            sendReadMessage(message);
         }

      } catch (ModuleException e) {
         Log2.error(TAG, e.getMessage());
      }
   }

   /**
    * Sets the part's read status to the new-status value and sends a token with that value. A
    * message without a part is only logged.
    */
   public void sendAckMessage(EQComlinkKpi message) {

      Log2.info(TAG, "sendAckMessage()");

      EQComlinkKpiPart part = message.getComlinkKpiPart();

      if (part != null) {
         part.setReadStatus(MessageStatus.MESSAGE_NEW_STATUS.getValue());
         sendToken(message, MessageStatus.MESSAGE_NEW_STATUS.getValue());
      } else {
         Log2.debug(TAG, "receivedMessage Message is Null");
      }
   }
}
