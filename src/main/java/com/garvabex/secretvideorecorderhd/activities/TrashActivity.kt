/*
 * Shows the user's trashed recordings in a list that follows the repository's Flow while the
 * screen is at least started, and swaps in an empty-state view when that list is empty. Restoring
 * from a row goes straight to the repository, while permanent deletion from a row and emptying the
 * whole trash from the toolbar menu each go through a confirmation dialog first. Every action does
 * its storage work on the IO dispatcher inside the activity's lifecycle scope, then shows a toast
 * back on the main thread. The list itself is never refreshed by hand here; it only changes when
 * the collected Flow emits.
 */
package com.garvabex.secretvideorecorderhd.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.RecordingItem
import com.garvabex.secretvideorecorderhd.room.TrashRepository
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.TrashAdapter
import unnamed.TrashPurger

/**
 * **Trash** — lists recordings that were moved to the trash and lets the user
 * restore them, delete them forever, or empty the whole trash.
 */
class TrashActivity : AppCompatActivity() {

    /**
     * Built on first access, which is the collector started in onCreate; passing
     * applicationContext keeps the repository from holding a reference to this activity.
     */
    private val repo by lazy { TrashRepository(applicationContext) }

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyContainer: View
    private lateinit var adapter: TrashAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeUtil.apply(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trash)

        val rootView = findViewById<View>(R.id.parent)
        EdgeToEdgeUtil.applyBottomInsetPadding(rootView, false)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar_container)
        EdgeToEdgeUtil.applyTopInsetPadding(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        toolbar.inflateMenu(R.menu.menu_trash)
        // Returning true marks the item as handled; any other menu id returns false and is left
        // unhandled.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_empty_trash -> {
                    confirmEmptyTrash()
                    true
                }
                else -> false
            }
        }

        recyclerView = findViewById(R.id.trash_view)
        emptyContainer = findViewById(R.id.emptyContainer)

        // Restore runs at once with no prompt, while delete only opens a dialog and nothing is
        // removed until the user confirms.
        adapter = TrashAdapter(
            onRestore = { item -> restore(item) },
            onDelete = { item -> confirmDeleteForever(item) }
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Repeat on STARTED so backgrounding the app cancels the Flow collector.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                repo.trashedRecordings().collect { items ->
                    adapter.submitList(items)
                    // Exactly one of the two views is visible at a time: an emitted empty list,
                    // such as after emptying the trash, shows emptyContainer and hides the
                    // RecyclerView.
                    val isEmpty = items.isEmpty()
                    emptyContainer.visibility = if (isEmpty) View.VISIBLE else View.GONE
                    recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
                }
            }
        }
    }

    /**
     * Sends the home (Up) item to the back dispatcher so it acts like Back, whereas the toolbar's
     * own navigation icon calls finish() directly.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun restore(item: RecordingItem) {
        lifecycleScope.launch {
            // Only the id is passed for a restore; if restoreItem throws, the coroutine ends
            // before the toast.
            withContext(Dispatchers.IO) {
                repo.restoreItem(item.id)
            }
            toast(R.string.trash_restored)
        }
    }

    private fun confirmDeleteForever(item: RecordingItem) {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.trash_delete_forever_confirm_title)
            .setMessage(R.string.trash_delete_forever_confirm_message)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.trash_delete_forever) { _, _ ->
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        // The purger is given the whole item rather than just its id, unlike
                        // restore.
                        TrashPurger.purgeItem(applicationContext, item)
                    }
                    toast(R.string.trash_deleted_forever)
                }
            }
            .show()
    }

    private fun confirmEmptyTrash() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.trash_empty_confirm_title)
            .setMessage(R.string.trash_empty_confirm_message)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.trash_empty_action) { _, _ ->
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        // Takes no list of items, so the app context is all it is given to clear
                        // the trash.
                        TrashPurger.emptyTrash(applicationContext)
                    }
                    toast(R.string.trash_emptied)
                }
            }
            .show()
    }

    private fun toast(@StringRes messageRes: Int) {
        // The IO work can finish after the user has already left, so no toast is shown while the
        // activity is finishing.
        if (!isFinishing) {
            Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show()
        }
    }
}
