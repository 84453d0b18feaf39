/*
 * Lists damaged recordings found by a background scan and lets the user repair or delete them.
 * onCreate wires the list adapter and buttons, then scan fills recRows on the IO dispatcher, and
 * rebuild turns recRows into adapter rows and refreshes the bottom bar. Repairs go through
 * runRepair, which writes progress and the final result into the row's state field and refreshes
 * that one row. recRows, referenceHeader and batchRunning are shared by all handlers and are
 * changed only on the main thread after each IO call returns. batchRunning blocks single repairs
 * and Delete All while a Recover All loop is in progress.
 */
package com.garvabex.secretvideorecorderhd.activities

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvabex.secretvideorecorderhd.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.RecoverListAdapter
import unnamed.RecoveryOutcome
import unnamed.RecoveryStatus
import unnamed.deleteSourceCoroutine
import unnamed.recoverVideoCoroutine
import unnamed.scanRecordingsCoroutine

/**
 * Scans for damaged recordings, repairs the recoverable ones and deletes the
 * others on request.
 *
 * Recoverable clips are listed first, unrecoverable ones below; section
 * headings only appear when both kinds are present.
 */
class RecoverRecordingsActivity : AppCompatActivity() {

    private lateinit var list: RecyclerView
    private lateinit var scanningView: View
    private lateinit var emptyView: View
    private lateinit var bottomBar: View
    private lateinit var recoverAllButton: MaterialButton
    private lateinit var deleteAllButton: MaterialButton
    private lateinit var footerNote: View
    /**
     * Non-null only while the scanning pulse runs; startSkeletonPulse uses it to avoid starting a
     * second animator.
     */
    private var skeletonPulse: ValueAnimator? = null
    private lateinit var adapter: RecoverListAdapter

    /**
     * Source of truth for the screen; rebuild passes these same row objects to the adapter, so a
     * state written by setState is what the adapter displays.
     */
    private val recRows = mutableListOf<RecoverListAdapter.RecoverRow.RecordRow>()
    /**
     * Filled by scan and read once at the start of each repair, which passes it to
     * recoverVideoCoroutine for every clip.
     */
    private var referenceHeader: ByteArray? = null
    /**
     * Set only by recoverAll for the whole sequential loop and cleared after its last clip.
     */
    private var batchRunning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeUtil.apply(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recover_recordings)

        EdgeToEdgeUtil.applyBottomInsetPadding(findViewById<View>(R.id.parent))

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar_container)
        EdgeToEdgeUtil.applyTopInsetPadding(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        list = findViewById(R.id.recover_list)
        scanningView = findViewById(R.id.scanning_container)
        emptyView = findViewById(R.id.empty_container)
        bottomBar = findViewById(R.id.bottom_bar)
        recoverAllButton = findViewById(R.id.recover_all_button)
        deleteAllButton = findViewById(R.id.delete_all_button)
        footerNote = findViewById(R.id.footer_note)

        // The first callback receives rows the user asks to recover and the second rows the user
        // asks to delete.
        adapter = RecoverListAdapter(
            { recoverOne(it) },
            { confirmDeleteOne(it) },
        )
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        recoverAllButton.setOnClickListener { recoverAll() }
        deleteAllButton.setOnClickListener { confirmDeleteAll() }

        // Runs on every creation, so a recreated activity rescans from scratch.
        scan()
    }

    /** Recordings that can't be repaired and can only be deleted. */
    private fun deletable() = recRows.filter {
        // Only the status is checked, not the row state, so the count does not change while
        // repairs run.
        it.candidate.status != RecoveryStatus.REPAIRABLE
    }

    /** Full scan: finds candidate recordings and a reference header, then lists the clips. */
    private fun scan() {
        showState(scanning = true)
        // Tied to the activity lifecycle; after the IO call returns, the rest runs on the main
        // thread, so recRows and the views are updated there.
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                scanRecordingsCoroutine(applicationContext)
            }
            referenceHeader = result.referenceHeaderBytes
            // Row recover buttons are enabled only when result.count is positive.
            adapter.setRecoverEnabled(result.count > 0)

            recRows.clear()
            recRows += result.recordings.map { RecoverListAdapter.RecoverRow.RecordRow(it) }
            rebuild()
        }
    }

    /** Recordings that can still be offered a recovery (not running, not done). */
    private fun pendingRecoverable() = recRows.filter {
        // Idle, Failed and NoVideo rows can be retried, while rows that are recovering or already
        // recovered drop out of the pending count.
        it.candidate.status == RecoveryStatus.REPAIRABLE && when (it.state) {
            is RecoverListAdapter.RecordState.IdleState,
            is RecoverListAdapter.RecordState.FailedState,
            is RecoverListAdapter.RecordState.NoVideoState -> true
            else -> false
        }
    }

    /** Rebuilds the displayed rows from the current state. */
    private fun rebuild() {
        if (recRows.isEmpty()) {
            showState(empty = true)
            return
        }

        val recoverable = recRows.filter { it.candidate.status == RecoveryStatus.REPAIRABLE }
        val unrecoverable = recRows.filter { it.candidate.status != RecoveryStatus.REPAIRABLE }

        val container = mutableListOf<RecoverListAdapter.RecoverRow>()
        // A reference counts as present when any repairable clip exists, even with a null header;
        // for example, two repairable clips and no header still give true.
        val hasReference = recoverable.isNotEmpty() || referenceHeader != null
        // The summary row is always first; with three recoverable clips and no unrecoverable ones
        // the adapter gets four rows and no headings.
        container += RecoverListAdapter.RecoverRow.SummaryRow(recoverable.size, unrecoverable.size, hasReference)
        if (recoverable.isNotEmpty() && unrecoverable.isNotEmpty()) {
            // Mixed case: separate both kinds with section headings.
            container += RecoverListAdapter.RecoverRow.HeaderRow(getString(R.string.recover_section_recoverable))
            container += recoverable
            container += RecoverListAdapter.RecoverRow.HeaderRow(getString(R.string.recover_section_unrecoverable))
            container += unrecoverable
        } else {
            // Only one kind present: no section headings.
            container += recoverable
            container += unrecoverable
        }

        adapter.replaceRows(container)
        showState(list = true)
        updateBottomBar()
    }

    /** Recovers all pending recoverable clips, one at a time, with combined progress. */
    private fun recoverAll() {
        if (batchRunning) return
        // Captured once so that every clip in the batch is repaired against the same header.
        val header = referenceHeader
        // A snapshot taken at the start; rows that become pending later are not added to this run.
        val pending = pendingRecoverable()
        if (pending.isEmpty()) return
        batchRunning = true
        adapter.setRecoverEnabled(false)
        deleteAllButton.isEnabled = false
        lifecycleScope.launch {
            // Clips are repaired one after another because runRepair suspends until each finishes.
            // The percentage counts finished clips, so with four pending clips the third shows 50
            // and the text never reaches 100 inside the loop.
            pending.forEachIndexed { done, rec ->
                recoverAllButton.isEnabled = false
                recoverAllButton.text = getString(
                    R.string.recover_state_recovering,
                    done * 100 / pending.size,
                )
                runRepair(rec, header)
            }
            batchRunning = false
            adapter.setRecoverEnabled(true)
            deleteAllButton.isEnabled = true
            // Restores the button's label, visibility and enabled state from the new row states.
            updateBottomBar()
        }
    }

    /** Recovers a single clip with per-item progress. No-op while a batch runs. */
    private fun recoverOne(rec: RecoverListAdapter.RecoverRow.RecordRow) {
        if (batchRunning) return
        val header = referenceHeader
        lifecycleScope.launch {
            // Not serialized with other single repairs, so several rows can be recovering at once.
            runRepair(rec, header)
            updateBottomBar()
        }
    }

    /** Repairs one clip, streaming percent progress onto its row. */
    private suspend fun runRepair(rec: RecoverListAdapter.RecoverRow.RecordRow, header: ByteArray?) {
        // Starts at 0 so that the progress guard below accepts updates. The callback's percent
        // becomes 0 when total is 0 and is clamped to 0..100; for example, written 5000 of total
        // 20000 gives 25.
        setState(rec, RecoverListAdapter.RecordState.RecoveringState(0))
        val result = withContext(Dispatchers.IO) { recoverVideoCoroutine(
            context = applicationContext,
            candidate = rec.candidate,
            reference = header,
        ) { written, total ->
            val percent = if (total > 0) (written * 100 / total).toInt().coerceIn(0, 100) else 0
            // The callback's thread is not assumed, so the row update is routed to the UI thread;
            // an update arriving after the final state is dropped.
            runOnUiThread {
                if (rec.state is RecoverListAdapter.RecordState.RecoveringState) {
                    setState(rec, RecoverListAdapter.RecordState.RecoveringState(percent))
                }
            }
        } }
        // Any outcome other than RECOVERED or NO_VIDEO counts as failed, which keeps the row in
        // pendingRecoverable for another try.
        val final = when (result) {
            RecoveryOutcome.RECOVERED -> RecoverListAdapter.RecordState.RecoveredState.INSTANCE
            RecoveryOutcome.NO_VIDEO -> RecoverListAdapter.RecordState.NoVideoState.INSTANCE
            else -> RecoverListAdapter.RecordState.FailedState.INSTANCE
        }
        setState(rec, final)
    }

    /** Applies a state to one recording row and refreshes only that row. */
    private fun setState(rec: RecoverListAdapter.RecoverRow.RecordRow, state: RecoverListAdapter.RecordState) {
        rec.state = state
        // If the row is no longer among the adapter's rows, only the state field changes and no
        // item is refreshed.
        val idx = adapter.indexOfRow(rec)
        if (idx >= 0) adapter.notifyItemChanged(idx)
    }

    /**
     * Asks before deleting every non-repairable clip; targets are fixed when the dialog opens,
     * deleted one by one on the IO dispatcher, then removed from recRows, and rebuild may switch
     * to the empty view.
     */
    private fun confirmDeleteAll() {
        if (batchRunning) return
        val targets = deletable()
        if (targets.isEmpty()) return
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.recover_delete_all_title, targets.size))
            .setMessage(getString(R.string.recover_delete_all_message, targets.size))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.recover_delete_action) { _, _ ->
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        targets.forEach { deleteSourceCoroutine(applicationContext, it.candidate) }
                    }
                    recRows.removeAll(targets)
                    rebuild()
                }
            }
            .show()
    }

    /**
     * Deletes one clip after confirmation, showing the candidate's name, then removes its row and
     * rebuilds the list.
     */
    private fun confirmDeleteOne(rec: RecoverListAdapter.RecoverRow.RecordRow) {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.recover_delete_title)
            .setMessage(getString(R.string.recover_delete_message, rec.candidate.name))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.recover_delete_action) { _, _ ->
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) { deleteSourceCoroutine(applicationContext, rec.candidate) }
                    recRows.remove(rec)
                    rebuild()
                }
            }
            .show()
    }

    /** Toggles scanning / list / empty containers; the bottom bar is hidden unless the list shows. */
    private fun showState(scanning: Boolean = false, empty: Boolean = false, list: Boolean = false) {
        // The flags are independent, so a call with no arguments hides all three containers.
        scanningView.visibility = if (scanning) View.VISIBLE else View.GONE
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        this.list.visibility = if (list) View.VISIBLE else View.GONE
        // The bottom bar is only hidden here; updateBottomBar decides when it shows, and rebuild
        // calls it right after showing the list.
        if (!list) bottomBar.visibility = View.GONE
        if (scanning) startSkeletonPulse() else stopSkeletonPulse()
    }

    /** Pulses the scanning view's alpha while scanning. */
    private fun startSkeletonPulse() {
        if (skeletonPulse != null) return
        // Alpha goes from 1 to 0.45 and back, 700 ms each way, until cancelled.
        skeletonPulse = ValueAnimator.ofFloat(1f, 0.45f).apply {
            duration = 700
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { scanningView.alpha = it.animatedValue as Float }
            start()
        }
    }

    private fun stopSkeletonPulse() {
        skeletonPulse?.cancel()
        skeletonPulse = null
        // Resets alpha so that a cancelled pulse does not leave the view partly faded.
        scanningView.alpha = 1f
    }

    /**
     * Refreshes the bottom action bar: "Recover All" and the footer note show
     * when clips are pending recovery, "Delete All" when clips can only be
     * deleted; the bar hides when neither applies.
     */
    private fun updateBottomBar() {
        // Both counts are recomputed from recRows on every call rather than kept in fields.
        val pending = pendingRecoverable().size
        val deletable = deletable().size
        val recoverVisible = pending > 0
        val deleteVisible = deletable > 0
        recoverAllButton.visibility = if (recoverVisible) View.VISIBLE else View.GONE
        // Re-enabling here undoes the disabling done by recoverAll once the batch ends.
        recoverAllButton.isEnabled = recoverVisible
        recoverAllButton.text = getString(R.string.recover_action_recover_all, pending)
        deleteAllButton.visibility = if (deleteVisible) View.VISIBLE else View.GONE
        deleteAllButton.text = getString(R.string.recover_delete_all, deletable)
        footerNote.visibility = if (recoverVisible) View.VISIBLE else View.GONE
        bottomBar.visibility = if (recoverVisible || deleteVisible) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // Cancelling stops the infinite animator from updating scanningView after the activity is
        // destroyed.
        skeletonPulse?.cancel()
        super.onDestroy()
    }

}
