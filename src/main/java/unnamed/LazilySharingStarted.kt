/*
 * Emits START once, when the subscriber count first turns positive, and never emits STOP, so
 * sharing continues after all subscribers leave. The started flag makes every later count change a
 * no-op.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

class LazilySharingStarted : SharingStarted {
    override fun command(source: StateFlow<Int>): Flow<SharingCommand> = flow {
        var started = false
        source.collect { count ->
            when {
                count <= 0 || started -> Unit
                else -> {
                    started = true
                    emit(SharingCommand.START)
                }
            }
        }
    }

    override fun toString(): String = "SharingStarted.Lazily"
}
