package androidx.core.app;

/**
 * The job service base that the SDKs' job services extend (the alert commands' AlertServiceBase, the
 * services' EventService and CoreSfrJobService): the library's JobIntentService (enqueueWork,
 * onHandleWork).
 */
public abstract class CommonJobIntentService extends JobIntentService {
}
