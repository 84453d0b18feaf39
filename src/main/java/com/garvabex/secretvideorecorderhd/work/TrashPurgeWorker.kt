/*
 * Deletes expired trashed recordings in the background by running TrashPurger.purge on a
 * WorkManager coroutine worker and logging how many it removed. The companion's schedule call
 * enqueues this worker as unique work that repeats daily. If a run throws, the worker asks for a
 * retry while the attempt count is low, then reports success.
 */
package com.garvabex.secretvideorecorderhd.work

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import unnamed.TrashPurger

/**
 * Background job that deletes expired trashed recordings once a day,
 * delegating the sweep itself to [TrashPurger].
 */
class TrashPurgeWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return try {
            val removed = TrashPurger.purge(applicationContext)
            Log.i("TrashPurgeWorker", "auto-purge removed $removed expired trashed recording(s)")
            Result.success()
        } catch (e: Exception) {
            Log.w("TrashPurgeWorker", "trash purge failed: ${e.message}")
            // runAttemptCount starts at 0, so failures on attempts 0 and 1 retry, and the third
            // failure returns success, ending retries for that run.
            if (runAttemptCount < 2) Result.retry() else Result.success()
        }
    }

    companion object {
        /**
         * Enqueues the daily purge as unique periodic work, keeping any
         * existing enqueue, so repeated calls are harmless.
         */
        fun schedule(context: Context) {
            try {
                val request = PeriodicWorkRequestBuilder<TrashPurgeWorker>(1, TimeUnit.DAYS).build()
                WorkManager.getInstance(context.applicationContext)
                    .enqueueUniquePeriodicWork(
                        "trash_purge_periodic",
                        ExistingPeriodicWorkPolicy.KEEP,
                        request,
                    )
            } catch (e: Throwable) {
                // Scheduling errors are only logged, so the caller carries on without the purge
                // being enqueued.
                Log.w("TrashPurgeWorker", "could not schedule trash purge: ${e.message}")
            }
        }
    }
}
