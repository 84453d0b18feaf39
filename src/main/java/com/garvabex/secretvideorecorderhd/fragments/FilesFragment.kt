/*
 * Shows the list of recordings, keeps it in step with a view model and handles selection,
 * deletion, layout switching and a banner ad. Setup happens in onViewCreated, where the adapter,
 * toolbars and buttons are bound and coroutines start collecting the view model's empty state,
 * display mode and item list while the view is at least STARTED. Upload broadcasts for two actions
 * are received only between onResume and onPause, and each one clears the selection and refreshes
 * the list. The library is synced from disk when the view is created, on each tab selection and on
 * a manual rescan. The chosen list or grid mode is stored in preferences under files_display_mode.
 */
package com.garvabex.secretvideorecorderhd.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvabex.secretvideorecorderhd.RecordingItem
import com.garvabex.secretvideorecorderhd.activities.EdgeToEdgeUtil
import com.garvabex.secretvideorecorderhd.activities.MainActivity
import com.garvabex.secretvideorecorderhd.view.WrapContentLinearLayoutManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.launch

import unnamed.PageScreen
import unnamed.AppStringIds
import unnamed.CloudFileUploader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import unnamed.DrawableRes
import unnamed.FileFlagFilter
import unnamed.LayoutResources
import unnamed.PluralIds
import unnamed.PreferencesUtils
import unnamed.RecordingLibrarySync
import unnamed.RecordingListAdapter
import unnamed.RecordingLocation
import unnamed.RecordingViewModel
import unnamed.IdResources
import unnamed.StoragePathResolver
import unnamed.UiUtils

class FilesFragment : RecordingServiceFragment(), MainActivity.TabListener {



    private lateinit var recyclerView: RecyclerView
    private var toggleLayoutItem: MenuItem? = null
    private lateinit var emptyContainer: View

    /**
     * Created in onViewCreated; onStart, onTabSelected and the receivers use it, so they depend on
     * the view having been created first.
     */
    private lateinit var fileViewerAdapter: RecordingListAdapter
    private lateinit var uploadHelper: CloudFileUploader
    private lateinit var mainActivity: MainActivity
    private lateinit var preferences: SharedPreferences

    /**
     * Local flag used only by the select-all button to alternate between selecting all and
     * clearing; exitSelectionUi resets it to false.
     */
    private var selectionMode = false
    private var adView: AdView? = null
    private lateinit var contextToolbar: LinearLayout
    private lateinit var headerToolbar: MaterialToolbar
    private lateinit var titleView: TextView
    lateinit var deleteButton: ImageView
    lateinit var closeButton: ImageView
    lateinit var selectAllItems: ImageView
    private lateinit var bottomContainer: LinearLayout
    private lateinit var dimBackground: LinearLayout
    lateinit var itemCounter: TextView


    /**
     * Called by the base fragment; clears any selection and redraws the list.
     */
    override fun onServiceReadyEmpty() {
        fileViewerAdapter.clearSelectionAndRefresh()
    }
    /**
     * This receiver and the next two are all registered for DROPBOX_ACTION, so each Dropbox
     * broadcast reaches all three, and each one acts only when ACTION_TYPE matches its own value.
     */
    private val uploadStartReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("UPLOAD_START" == intent.extras?.getString("ACTION_TYPE")) {
                fileViewerAdapter.clearSelectionAndRefresh()
            }
        }
    }

    private val uploadCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("UPLOAD_COMPLETE" == intent.extras?.getString("ACTION_TYPE")) {
                fileViewerAdapter.clearSelectionAndRefresh()
            }
        }
    }

    private val uploadErrorReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("UPLOAD_ERROR" == intent.extras?.getString("ACTION_TYPE")) {
                fileViewerAdapter.clearSelectionAndRefresh()
                // The toast needs the activity, so it is skipped while the activity is finishing;
                // the list is still refreshed either way.
                if (!requireActivity().isFinishing) {
                    Toast.makeText(
                        requireActivity(),
                        getString(AppStringIds.error_to_upoload_dropbox),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
    /**
     * One receiver covers all three ACTION_TYPE values for DRIVE_ACTION broadcasts. Any other
     * value, or missing extras, does nothing.
     */
    private val driveReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.extras?.getString("ACTION_TYPE")) {
                "UPLOAD_START" -> fileViewerAdapter.clearSelectionAndRefresh()
                "UPLOAD_COMPLETE" -> fileViewerAdapter.clearSelectionAndRefresh()
                "UPLOAD_ERROR" -> {
                    fileViewerAdapter.clearSelectionAndRefresh()
                    if (!requireActivity().isFinishing) {
                        Toast.makeText(
                            requireActivity(),
                            getString(AppStringIds.error_to_upoload_dropbox),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onViewCreated loads the preferences again, so they are set before any view code reads
        // them.
        preferences = PreferencesUtils.getPreferences(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutResources.fragment_files, container, false)
    }

    override fun onPause() {
        super.onPause()
        // These calls match the registrations in onResume, so upload broadcasts are only handled
        // while the fragment is resumed.
        localBroadcastManager.unregisterReceiver(uploadStartReceiver)
        localBroadcastManager.unregisterReceiver(uploadCompleteReceiver)
        localBroadcastManager.unregisterReceiver(uploadErrorReceiver)
        localBroadcastManager.unregisterReceiver(driveReceiver)

    }

    override fun onResume() {
        super.onResume()
        localBroadcastManager.registerReceiver(
            uploadStartReceiver,
            IntentFilter("DROPBOX_ACTION")
        )
        localBroadcastManager.registerReceiver(
            uploadCompleteReceiver,
            IntentFilter("DROPBOX_ACTION")
        )
        localBroadcastManager.registerReceiver(
            uploadErrorReceiver,
            IntentFilter("DROPBOX_ACTION")
        )
        localBroadcastManager.registerReceiver(
            driveReceiver,
            IntentFilter("DRIVE_ACTION")
        )

    }

    override fun onStart() {
        super.onStart()
        // The adapter must already exist here; it is created in onViewCreated, which runs before
        // onStart.
        fileViewerAdapter.clearSelectionAndRefresh()


        // Buyers never see the banner: hideAdView removes and clears it, so loadBannerAd finds no
        // view and loads nothing afterwards.
        if (isAdded) {
            val mainActivity = requireActivity() as MainActivity
            if (mainActivity.isPurchased()) {
                hideAdView()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Closes any dialog the adapter has open, so it does not stay up once the fragment stops.
        fileViewerAdapter.dismissDialog()
    }

    override fun onDestroyView() {
        // The ad view is released and cleared before the view hierarchy goes, so no later call
        // reaches a destroyed view.
        adView?.destroy()
        adView = null
        super.onDestroyView()
    }

    override fun onTabSelected() {
        UiUtils.onTabShown(requireContext())
        fileViewerAdapter.clearSelectionAndRefresh()
        getService()?.setScreen(PageScreen.Files)

        // Sync the library from disk each time the tab is selected.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                RecordingLibrarySync.syncLocked(requireContext())
            } catch (t: Throwable) {
                Log.w(TAG, "library sync failed", t)
            }
        }
    }

    private val viewModel: RecordingViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        preferences = PreferencesUtils.getPreferences(requireContext())
        mainActivity = requireActivity() as MainActivity
        uploadHelper = CloudFileUploader(requireActivity())

        recyclerView = view.findViewById(IdResources.recyclerView)
        emptyContainer = view.findViewById(IdResources.emptyContainer)
        titleView = view.findViewById(IdResources.title)
        bottomContainer = view.findViewById(IdResources.bottomContainer)
        dimBackground = view.findViewById(IdResources.dim_background)

        recyclerView.setHasFixedSize(true)
        val linearLayoutManager = WrapContentLinearLayoutManager(requireActivity())
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        linearLayoutManager.reverseLayout = true
        linearLayoutManager.stackFromEnd = true
        recyclerView.itemAnimator = DefaultItemAnimator()
        fileViewerAdapter = RecordingListAdapter(requireActivity(), this, viewModel)
        recyclerView.adapter = fileViewerAdapter

        headerToolbar = view.findViewById(IdResources.header)
        EdgeToEdgeUtil.applyTopInsetPadding(headerToolbar)
        toggleLayoutItem = headerToolbar.menu.findItem(IdResources.action_toggle_layout)

        // Apply saved display mode to menu icon + layout (100 = list, 101 = grid)
        val savedMode = preferences.getInt(
            "files_display_mode",
            101,
        )

        // The adapter is toggled once to enter list mode. The icon always shows the mode a tap
        // would switch to, so list mode shows the grid icon.
        if (savedMode == 100) {
            // Saved state is list — swap icon
            fileViewerAdapter.toggleListMode()
            toggleLayoutItem?.setIcon(DrawableRes.icon_grid)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
        } else {
            // Saved state is grid — show list icon
            toggleLayoutItem?.setIcon(DrawableRes.icon_list)
            recyclerView.layoutManager = createGridLayoutManager()
        }

        headerToolbar.setOnMenuItemClickListener { item -> onMenuItemSelected(item) }

        contextToolbar = view.findViewById(IdResources.contextToolbar)
        EdgeToEdgeUtil.applyTopInsetPadding(contextToolbar)

        headerToolbar = view.findViewById(IdResources.header)
        deleteButton = view.findViewById(IdResources.delete)
        closeButton = view.findViewById(IdResources.close)
        itemCounter = view.findViewById(IdResources.itemCount)
        selectAllItems = view.findViewById(IdResources.select_all_items)

        // Shows the selection count at setup, for example "0 items", or "1 item" when exactly one
        // is selected.
        itemCounter.text =
            fileViewerAdapter.selectedItems.size.toString() + " " + (if (fileViewerAdapter.selectedItems.size == 1) "item" else "items")


        deleteButton.setOnClickListener { onDeleteClicked(it) }
        closeButton.setOnClickListener { onCloseClicked(it) }
        selectAllItems.setOnClickListener { onSelectAllClicked(it) }

        initAdView(view)

        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors stop when the view drops below STARTED and start again when it
            // returns, so the UI only reacts to updates while visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.emptyState.collect { empty ->
                        if (empty) showEmptyState() else hideEmptyState()
                    }
                }
                launch {
                    // The display mode value is passed to loadBannerAd as its size argument.
                    viewModel.displayMode.collect { mode ->
                        loadBannerAd(mode)
                    }
                }
                launch {
                    // Each new list goes to the adapter and is also used to rebuild the header's
                    // count and total size.
                    viewModel.items.collect { items ->
                        fileViewerAdapter.submitItems(items)
                        updateHeaderTitle(items)
                    }
                }
            }
        }

        // Sync the library from disk once the view is created;
        // onTabSelected syncs again each time the tab is selected.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                RecordingLibrarySync.syncLocked(requireContext())
            } catch (t: Throwable) {
                Log.w(TAG, "library sync failed", t)
            }
        }
    }

    /**
     * The column count comes from screen width in dp: 720 or more gives 4, 600 to 719 gives 3, and
     * narrower gives 2. For example, at 640dp there are 3 columns. Header rows take all the
     * columns and other rows take one.
     */
    private fun createGridLayoutManager(): GridLayoutManager {
        val activity = requireActivity()
        val dp = UiUtils.screenWidthDp(activity)

        val spanCount = when {
            dp >= 720f -> 4
            dp >= 600f -> 3
            else -> 2
        }

        val manager = GridLayoutManager(requireContext(), spanCount)
        val fullSpan = spanCount
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (fileViewerAdapter.isHeaderAt(position)) fullSpan else 1
            }
        }

        return manager
    }

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == IdResources.action_toggle_layout) {
            // toggleListMode returns true when the adapter is now in list mode. The icon, layout
            // manager and saved preference then all switch to match, and notifyDataSetChanged
            // redraws the rows in the new layout.
            if (fileViewerAdapter.toggleListMode()) {
                item.setIcon(DrawableRes.icon_grid)
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                preferences.edit().putInt(
                    "files_display_mode",
                    100
                ).apply()
            } else {
                item.setIcon(DrawableRes.icon_list)
                recyclerView.layoutManager = createGridLayoutManager()
                preferences.edit().putInt(
                    "files_display_mode",
                    101
                ).apply()
            }
            fileViewerAdapter.notifyDataSetChanged()
            return true
        } else if (id == IdResources.action_rescan_storage) {
            rescanStorage()
            return true
        }
        return false
    }

    /**
     * Returns false after leaving selection mode, because the back press was used for that.
     * Returns true when nothing was selected, so the caller can go on with normal back handling.
     */
    fun handleBackPressed(): Boolean {
        return if (fileViewerAdapter.isSelectionMode()) {
            fileViewerAdapter.exitSelectionMode()
            false
        } else {
            true
        }
    }

    private fun onDeleteClicked(view: View) {
        deleteItems(fileViewerAdapter.selectedItems)
    }

    private fun onCloseClicked(view: View) {
        fileViewerAdapter.exitSelectionMode()
    }

    private fun onSelectAllClicked(view: View) {
        // The first tap selects every item. The next tap clears the selection and leaves selection
        // mode.
        if (!selectionMode) {
            selectionMode = true
            fileViewerAdapter.selectAll()
        } else {
            selectionMode = false
            fileViewerAdapter.deselectAll()
            fileViewerAdapter.exitSelectionMode()
        }
    }

    fun deleteItems(items: List<RecordingItem>) {
        // When this check passes, the items are removed right away with true passed to
        // removeItems, and no confirmation dialog is shown.
        if (FileFlagFilter.isCloudOrTrash(RecordingLocation.TRASH)) {
            try {
                fileViewerAdapter.removeItems(items, true)
                fileViewerAdapter.exitSelectionMode()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return
        }
        // The message uses the single-item text only when exactly one item is given; otherwise it
        // uses the multiple-item text.
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(AppStringIds.dialog_title_delete))
            .setMessage(
                if (items.size == 1)
                    getString(AppStringIds.dialog_text_delete)
                else
                    getString(AppStringIds.dialog_text_delete_for_multiple)
            )
            .setCancelable(true)
            .setPositiveButton(getString(AppStringIds.yes)) { dialog, which ->
                onDeleteConfirmed(dialog, which)
            }
            .setNegativeButton(getString(AppStringIds.no)) { dialog, which ->
                onDeleteCancelled(dialog, which)
            }

        val dialog = builder.create()
        dialog.show()
    }

    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        try {
            // Removes the adapter's current selection rather than the list passed to deleteItems.
            // Any exception is reported to Crashlytics, and the dialog is closed in both cases.
            fileViewerAdapter.removeSelectedItems()
            fileViewerAdapter.exitSelectionMode()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        dialog.cancel()
    }

    private fun onDeleteCancelled(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    /**
     * When the list is empty, the layout toggle is hidden as well, since there is nothing to
     * switch.
     */
    fun showEmptyState() {
        emptyContainer.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the list's space in the layout while the empty message
        // shows.
        recyclerView.visibility = View.INVISIBLE
        toggleLayoutItem?.isVisible = false
    }

    fun hideEmptyState() {
        emptyContainer.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        toggleLayoutItem?.isVisible = true
    }

    private fun initAdView(view: View) {
        adView = view.findViewById(IdResources.ad_view)
    }

    private fun loadBannerAd(size: Int) {
        // Once a value above 2 has arrived, the flag is saved as true, so every later call loads
        // an ad whatever the value is. For example, 3 sets the flag and loads, and a later 0 still
        // loads.
        val showBannerAd = preferences.getBoolean("SHOW_BANNER_AD", false)

        if (showBannerAd || size > 2) {
            val edit = preferences.edit()
            edit.putBoolean("SHOW_BANNER_AD", true)
            edit.apply()

            val adView1 = adView
            if (adView1 != null) {
                // The bottom container is shown only after an ad loads and hidden if loading
                // fails, so no empty space is left.
                adView1.adListener = object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        bottomContainer.visibility = View.GONE
                    }

                    override fun onAdLoaded() {
                        bottomContainer.visibility = View.VISIBLE
                        adView1.visibility = View.VISIBLE
                    }
                }
                adView1.loadAd(AdRequest.Builder().build())
            }
        }
    }

    /**
     * Reverses showContextToolbar and resets the select-all flag, so the next select-all tap
     * selects everything again.
     */
    fun exitSelectionUi() {
        contextToolbar.visibility = View.INVISIBLE
        headerToolbar.visibility = View.VISIBLE
        selectionMode = false
    }

    fun hideAdView() {
        bottomContainer.visibility = View.GONE
        adView?.let {
            bottomContainer.removeView(it)
            adView = null
        }
    }

    private fun updateHeaderTitle(items: List<RecordingItem>) {
        // Returns early if the header toolbar has not been assigned yet.
        if (!::headerToolbar.isInitialized) {
            return
        }
        if (items.isEmpty()) {
            headerToolbar.title = getString(AppStringIds.files_header_empty)
            return
        }
        val countLabel = resources.getQuantityString(
            PluralIds.files_header_count,
            items.size,
            items.size,
        )
        // The sizes are added as a Long starting at 0. For example, items of 1500 and 2500 bytes
        // give 4000, which is then formatted for display.
        val totalBytes = items.fold(0L) { acc, item -> acc + item.sizeBytes() }
        val sizeLabel = StoragePathResolver.formatSize(totalBytes)
        headerToolbar.title = getString(
            AppStringIds.files_header_summary,
            countLabel,
            sizeLabel,
        )
    }

    private fun rescanStorage() {
        // Does nothing if the fragment is not attached, since the toast and the sync both need a
        // context.
        val ctx = context ?: return
        Toast.makeText(
            ctx,
            AppStringIds.rescan_started,
            Toast.LENGTH_SHORT,
        ).show()
        viewLifecycleOwner.lifecycleScope.launch {
            // A failed sync becomes null, so it shows the same no-change message as a sync with
            // nothing to import or prune.
            val result = runCatching { RecordingLibrarySync.syncLocked(ctx) }.getOrNull()
            // The fragment may have been detached while the sync ran, so the context is checked
            // again before showing the result.
            val capturedCtx = context ?: return@launch
            val message = if (result != null && result.hasChanges) {
                getString(
                    AppStringIds.rescan_result,
                    result.imported,
                    result.pruned,
                )
            } else {
                getString(AppStringIds.rescan_no_change)
            }
            Toast.makeText(capturedCtx, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Swaps the header for the selection toolbar. exitSelectionUi swaps them back.
     */
    fun showContextToolbar() {
        contextToolbar.visibility = View.VISIBLE
        headerToolbar.visibility = View.INVISIBLE
    }

    companion object {
        private const val TAG = "FilesFragment"

        /**
         * Puts the position into the fragment's arguments; nothing in this class reads it.
         */
        fun newInstance(position: Int): FilesFragment {
            val fragment = FilesFragment()
            val args = Bundle()
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
    }
}
