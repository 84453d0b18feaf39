/*
 * Subclasses supply values in emitAll, while the final collect wraps each collector in kotlinx's
 * internal SafeCollector, which the Suppress annotation lets this file reference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

abstract class AbstractRecordingFlow<T> : Flow<T> {
    final override suspend fun collect(collector: FlowCollector<T>) {
        // Emissions go through a SafeCollector so context preservation is enforced
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            emitAll(safeCollector)
        } finally {
            // Runs even if emitAll throws, releasing the SafeCollector's intercepted continuation.
            safeCollector.releaseIntercepted()
        }
    }

    abstract suspend fun emitAll(collector: FlowCollector<T>)
}
