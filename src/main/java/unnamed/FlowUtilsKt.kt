/*
 * Two Flow operators that wrap collect: one drops null values, the other runs a suspending action
 * on each value first.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun <T : Any> Flow<T?>.filterNotNull(): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        this@filterNotNull.collect { value ->
            if (value != null) collector.emit(value)
        }
    }
}

fun <T> Flow<T>.onEachAsync(
    transform: suspend (T) -> Unit
): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        this@onEachAsync.collect { value ->
            transform(value)
            // Emission waits for transform, so if transform throws, that value is never emitted.
            collector.emit(value)
        }
    }
}
