/*
 * Asynchronous remote operations. Each method that takes a Continuation as its last argument
 * returns Object and is called from a coroutine. It covers fetching, saving, deleting,
 * registering, syncing, retrying and submitting or updating RecordingEntity requests. The four
 * Flow getters expose separate streams.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface RemoteService {
    Object deleteByName(String str, Continuation continuation);

    Object fetchById(int i, Continuation continuation);

    Object fetchByName(String str, Continuation continuation);

    Object fetchConfig(Continuation continuation);

    Flow getEventFlow();

    Flow getPrimaryFlow();

    Flow getSecondaryFlow();

    Flow getStateFlow();

    Object refresh(Continuation continuation);

    Object register(String str, String str2, Continuation continuation);

    Object saveRecord(int i, String str, String str2, Continuation continuation);

    Object deleteById(int i, Continuation continuation);

    /**
     * j is the long delay or time value that goes with the integer id.
     */
    Object scheduleRetry(int i, long j, Continuation continuation);

    Object submitRequest(RecordingEntity recordingEntity, Continuation continuation);

    Object syncSince(long j, Continuation continuation);

    Object updateRequest(RecordingEntity recordingEntity, Continuation continuation);
}
