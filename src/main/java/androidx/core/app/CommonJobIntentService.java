package androidx.core.app;

/**
 * The job service base that the SDKs' job services extend (the alert commands' AlertServiceBase, the
 * services' EventService and CoreSfrJobService); it stands nowhere in the tree, so it is written here
 * as what its subclasses use of it: the library's JobIntentService (enqueueWork, onHandleWork).
 */
public abstract class CommonJobIntentService extends JobIntentService {
}
