/*
 * Shows the user's cloud files as a tab in MainActivity, switching between no-provider,
 * needs-auth, empty and list views according to the view model's state LiveData. A provider picked
 * in the settings activity comes back as an activity result, is stored with viewModel.setProvider
 * and is then checked or connected through CloudProviderConnector. Drive sign-in returns through
 * authLauncher, while a Dropbox link is finished in onResume using the dropboxPending flag, which
 * is kept across recreation in the saved-state bundle. A second LiveData of WorkManager WorkInfo
 * drives an upload banner with a combined percentage and ETA, and refreshes the list when an
 * upload succeeds or the batch drains.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import com.garvabex.secretvideorecorderhd.activities.MainActivity
import com.garvabex.secretvideorecorderhd.cloud.player.PlayCloudVideoActivity
import com.garvabex.secretvideorecorderhd.cloud.ui.settings.CloudSettingsActivity
import com.garvabex.secretvideorecorderhd.cloud.ui.upload.UploadsActivity
import com.garvabex.secretvideorecorderhd.fragments.BaseRecordingFragment
import java.util.UUID

/**
 * Implements MainActivity.TabListener so the host activity can notify it through onTabSelected
 * when this tab is shown.
 */
class CloudFilesFragment : BaseRecordingFragment(), MainActivity.TabListener {

    private var _binding: CloudFilesBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private val viewModel: CloudViewModel by viewModels()

    private lateinit var adapter: MediaListAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var coordinator: CloudProviderConnector
    private lateinit var preferences: SharedPreferences

    /**
     * Active upload count from the previous WorkInfo emission; refreshIfActive compares it with
     * the current in-flight count to detect a batch that has just drained.
     */
    private var uploadingCount: Int = 0
    /**
     * Set when a Dropbox connect is not ready, and consumed exactly once in the next onResume.
     */
    private var dropboxPending: Boolean = false

    /**
     * IDs of succeeded uploads already acted on, so each success triggers a single list refresh.
     */
    private val completedIds = mutableSetOf<UUID>()
    /**
     * One rate estimator per upload work ID, kept across emissions so speed can be measured
     * between successive progress values.
     */
    private val progressTrackers = mutableMapOf<UUID, TransferRateEstimator>()

    /**
     * Both launchers are created in field initializers because the Activity Result API requires
     * registration before the fragment is started.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        handleSettingsResult(result)
    }

    private val authLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
    ) { res ->
        handleAuthResult(res)
    }

    /**
     * Requests the next page when the user scrolls down close to the end of the loaded items.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(rv, dx, dy)
            // Upward scrolls and horizontal-only scrolls never load more.
            if (dy <= 0) return
            val total = layoutManager.itemCount
            if (total == 0) return
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            // With 40 items and a lookahead of 6, any downward scroll that shows position 34 or
            // later calls loadMore, once per scroll event.
            if (lastVisible >= total - LOOKAHEAD_ITEMS) {
                viewModel.loadMore()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coordinator = CloudProviderConnector(requireContext())
        preferences = PreferencesStore.getDefaultPreferences(requireContext())
        // Restores a Dropbox authorization that was started before recreation, so onResume can
        // still complete it.
        dropboxPending = savedInstanceState?.getBoolean("state_dbx_pending", false) ?: false

        // Provider detection runs only while the view model has no provider yet; an existing
        // choice is kept.
        if (viewModel.provider.value == null) {
            val detected = ProviderDetector(requireContext()).detect()
            viewModel.setProvider(detected ?: CloudProvider.NONE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = CloudFilesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A stored 100 sets list mode; a missing preference reads as 101, so list mode is off by
        // default.
        val isListMode = preferences.getInt("cloud_files_display_mode", 101) == 100

        // The token lambda is evaluated each time the adapter calls it, so it always reads the
        // current Drive token.
        adapter = MediaListAdapter(
            onPlay = { file -> startPlayback(file) },
            onDelete = { file -> viewModel.deleteItems(listOf(file)) },
            onLongPress = { },
            isListMode = isListMode,
            getAccessToken = { DriveAuth.accessToken(requireContext()) },
        )
        // The layout manager must agree with the adapter's isListMode, or rows would be laid out
        // in the wrong shape.
        if (isListMode) {
            layoutManager = LinearLayoutManager(requireContext())
        } else {
            layoutManager = createGridLayoutManager()
        }
        // The layoutManager field is also read by scrollListener, so reassigning it in
        // toggleDisplayMode keeps paging in step with the visible layout.
        binding.recycler.layoutManager = layoutManager
        binding.recycler.apply {
            adapter = this@CloudFilesFragment.adapter
            setHasFixedSize(true)
            addOnScrollListener(scrollListener)
        }

        binding.switchProviderContainer.setOnClickListener { openSettings() }
        binding.providerIcon.setOnClickListener { openSettings() }
        binding.layoutToggle.setOnClickListener { toggleDisplayMode() }
        binding.settingsButton.setOnClickListener { (activity as MainActivity).openSettingsScreen(2) }

        // These buttons are looked up with a safe call; when one is not in the inflated layout, no
        // listener is attached.
        view.findViewById<View>(ResourceId.id.btnChooseProvider)?.setOnClickListener { openSettings() }
        // connectDriveOnly differs from connectProvider only in leaving the view unchanged when a
        // Dropbox connect is not ready.
        view.findViewById<Button>(ResourceId.id.btnSignIn)?.setOnClickListener { connectDriveOnly() }
        view.findViewById<Button>(ResourceId.id.btnEmptyRefresh)?.setOnClickListener { connectProvider() }
        binding.swipeRefresh.setOnRefreshListener { connectProvider() }

        viewModel.state.observe(viewLifecycleOwner) { viewState ->
            renderState(viewState)
            updateProviderIcon()
        }

        // refreshIfActive must run before updateUploadBanner, because the banner overwrites
        // uploadingCount, which refreshIfActive compares with the previous emission.
        viewModel.repositoryData.observe(viewLifecycleOwner) { infos ->
            refreshIfActive(infos)
            updateUploadBanner(infos)
        }

        // On first creation the current state, or NoProvider when none exists yet, is drawn at
        // once instead of waiting for the observer to deliver it.
        if (savedInstanceState == null) {
            val prefetched = viewModel.state.value
            renderState(prefetched ?: CloudViewModel.ViewState.NoProvider)
        }
        updateProviderIcon()
    }

    override fun onResume() {
        super.onResume()

        // consumePendingAuth is checked after returning from the external Dropbox flow; the flag
        // is cleared before branching, so a failure is not retried on later resumes.
        if (dropboxPending) {
            val success = DropboxAuth.consumePendingAuth(requireContext())
            dropboxPending = false
            if (success) {
                viewModel.setProvider(CloudProvider.DROPBOX)
                updateProviderIcon()
                viewModel.refresh()
            } else {
                renderState(CloudViewModel.ViewState.NeedsAuth)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate.
        outState.putBoolean("state_dbx_pending", dropboxPending)
    }

    override fun onTabSelected() {
        requireContext().showRatingPrompt()
        getRecordingService()?.updateScreen(ScreenState.Default)
    }

    /**
     * On failure this also stops the refresh spinner that connectProvider may have started, then
     * shows the sign-in prompt.
     */
    private fun handleAuthResult(res: ActivityResult) {
        val data = res.data
        if (DriveAuth.handleAuthResult(requireContext(), data)) {
            updateProviderIcon()
            viewModel.refresh()
        } else {
            binding.swipeRefresh.isRefreshing = false
            Toast.makeText(requireContext(), ResourceId.string.cloud_auth_failed, Toast.LENGTH_SHORT).show()
            renderState(CloudViewModel.ViewState.NeedsAuth)
            updateProviderIcon()
        }
    }

    /**
     * A cancelled settings screen leaves the provider unchanged.
     */
    private fun handleSettingsResult(res: ActivityResult) {
        if (res.resultCode != Activity.RESULT_OK) return
        val data = res.data
        val selected = data?.getStringExtra("extra_selected_provider")
        // A missing or unrecognized provider name makes valueOf throw, runCatching turns that into
        // null, and the else branch falls back to NONE.
        val provider = selected?.let { runCatching { CloudProvider.valueOf(it) }.getOrNull() }
        if (provider != null) {
            viewModel.setProvider(provider)
            updateProviderIcon()
            when (provider) {
                CloudProvider.NONE -> renderState(CloudViewModel.ViewState.NoProvider)
                CloudProvider.DRIVE, CloudProvider.DROPBOX -> {
                    // An already authorized provider reloads with the spinner shown; otherwise
                    // only the sign-in prompt appears and no auth flow is started here.
                    if (isProviderReady(provider)) {
                        binding.swipeRefresh.isRefreshing = true
                        viewModel.refresh()
                    } else {
                        renderState(CloudViewModel.ViewState.NeedsAuth)
                    }
                }
            }
        } else {
            viewModel.setProvider(CloudProvider.NONE)
            renderState(CloudViewModel.ViewState.NoProvider)
            updateProviderIcon()
        }
    }

    /**
     * Determines whether the chosen provider can be used without starting an authorization flow;
     * NONE is never ready.
     */
    private fun isProviderReady(provider: CloudProvider): Boolean = when (provider) {
        CloudProvider.NONE -> false
        CloudProvider.DRIVE -> DriveAuth.isSignedIn(requireContext())
        CloudProvider.DROPBOX -> DropboxAuth.isLinked(requireContext())
    }

    /**
     * Example: A RUNNING and B ENQUEUED give no refresh and leave uploadingCount at 2; then A
     * SUCCEEDED refreshes once; repeating that list adds nothing; B SUCCEEDED refreshes again and,
     * with nothing in flight, clears completedIds.
     */
    private fun refreshIfActive(infos: List<WorkInfo>) {
        var completedJustNow = false
        for (info in infos) {
            // Set.add returns false for an ID already recorded, so repeated emissions of the same
            // finished work are ignored.
            if (info.state == WorkInfo.State.SUCCEEDED && completedIds.add(info.id)) {
                completedJustNow = true
            }
        }

        val inflight = infos.count { state ->
            state.state == WorkInfo.State.RUNNING ||
                state.state == WorkInfo.State.ENQUEUED ||
                state.state == WorkInfo.State.BLOCKED
        }
        // A drop from some uploads to none forces a refresh even when the last upload ended
        // without succeeding.
        if (uploadingCount > 0 && inflight == 0) {
            completedIds.clear()
            completedJustNow = true
        }

        if (completedJustNow) {
            val provider = viewModel.provider.value ?: CloudProvider.NONE
            // No refresh is attempted without a selected and authorized provider.
            if (provider != CloudProvider.NONE && isProviderReady(provider)) {
                viewModel.refresh()
            }
        }
    }

    /**
     * Opens a file in the player only after the provider is connected; if connect reports not
     * ready, playback is abandoned and the user must tap again after authorizing.
     */
    private fun startPlayback(file: CloudFile) {
        val provider = viewModel.provider.value ?: CloudProvider.NONE
        if (provider == CloudProvider.NONE) {
            Toast.makeText(requireContext(), ResourceId.string.cloud_choose_provider_first, Toast.LENGTH_SHORT).show()
            return
        }
        val ready = coordinator.connect(
            provider = provider,
            authLauncher = authLauncher,
            activity = requireActivity(),
            dropboxAppKey = getString(ResourceId.string.dropbox_app_key),
        )
        if (!ready) {
            if (provider == CloudProvider.DROPBOX) {
                // Lets onResume finish the Dropbox link when the user returns.
                dropboxPending = true
            }
            return
        }

        // The player receives the provider by enum name plus the file's remote ID and display
        // name.
        val intent = Intent(requireContext(), PlayCloudVideoActivity::class.java).apply {
            putExtra("extra_provider", provider.name)
            putExtra("extra_remote_id", file.remoteId)
            putExtra("extra_name", file.name)
        }
        startActivity(intent)
    }

    /**
     * Sends the current provider so the settings screen can preselect it; the choice returns
     * through handleSettingsResult.
     */
    private fun openSettings() {
        val intent = Intent(requireContext(), CloudSettingsActivity::class.java).apply {
            putExtra(
                "extra_selected_provider",
                (viewModel.provider.value ?: CloudProvider.NONE).name,
            )
        }
        settingsLauncher.launch(intent)
    }

    /**
     * Picks columns by smallest screen width in dp: 650 gives 3 columns, 720 or more gives 4,
     * below 600 gives 2.
     */
    private fun createGridLayoutManager(): GridLayoutManager {
        val width = requireActivity().smallestWidthDp()
        val spanCount = when {
            width >= 720f -> 4
            width >= 600f -> 3
            else -> 2
        }
        return GridLayoutManager(requireContext(), spanCount)
    }

    /**
     * The adapter owns the mode and returns the new one; the button then shows the icon of the
     * other mode, and 100 or 101 is saved for onViewCreated to read.
     */
    private fun toggleDisplayMode() {
        val nowList = adapter.toggleListMode()
        if (nowList) {
            binding.layoutToggle.setImageResource(DrawableResId.drawable.icon_grid)
            layoutManager = LinearLayoutManager(requireContext())
            binding.recycler.layoutManager = layoutManager
            preferences.edit {
                putInt("cloud_files_display_mode", 100)
            }
        } else {
            binding.layoutToggle.setImageResource(DrawableResId.drawable.icon_list)
            layoutManager = createGridLayoutManager()
            binding.recycler.layoutManager = layoutManager
            preferences.edit {
                putInt("cloud_files_display_mode", 101)
            }
        }
    }

    /**
     * Used by swipe-to-refresh and the empty-view refresh button; the spinner is switched off
     * explicitly because a swipe turns it on before this runs.
     */
    private fun connectProvider() {
        val provider = viewModel.provider.value ?: CloudProvider.NONE
        if (provider == CloudProvider.NONE) {
            binding.swipeRefresh.isRefreshing = false
            Toast.makeText(requireContext(), ResourceId.string.cloud_choose_provider_first, Toast.LENGTH_SHORT).show()
            renderState(CloudViewModel.ViewState.NoProvider)
            return
        }

        val ready = coordinator.connect(
            provider = provider,
            authLauncher = authLauncher,
            activity = requireActivity(),
            dropboxAppKey = getString(ResourceId.string.dropbox_app_key),
        )
        // Remembered so onResume can complete a Dropbox link that connect handed off.
        if (!ready && provider == CloudProvider.DROPBOX) {
            dropboxPending = true
        }
        if (ready) {
            binding.swipeRefresh.isRefreshing = true
            viewModel.refresh()
        } else {
            binding.swipeRefresh.isRefreshing = false
            renderState(CloudViewModel.ViewState.NeedsAuth)
        }
    }

    /**
     * Unlike connectProvider, only a Drive provider that is not ready shows the sign-in prompt; a
     * Dropbox one leaves the view as it is.
     */
    private fun connectDriveOnly() {
        val provider = viewModel.provider.value ?: CloudProvider.NONE
        if (provider == CloudProvider.NONE) {
            binding.swipeRefresh.isRefreshing = false
            Toast.makeText(requireContext(), ResourceId.string.cloud_choose_provider_first, Toast.LENGTH_SHORT).show()
            renderState(CloudViewModel.ViewState.NoProvider)
            return
        }
        val ready = coordinator.connect(
            provider = provider,
            authLauncher = authLauncher,
            activity = requireActivity(),
            dropboxAppKey = getString(ResourceId.string.dropbox_app_key),
        )
        if (!ready && provider == CloudProvider.DROPBOX) {
            dropboxPending = true
        }
        if (ready) {
            binding.swipeRefresh.isRefreshing = true
            viewModel.refresh()
        } else if (provider == CloudProvider.DRIVE) {
            binding.swipeRefresh.isRefreshing = false
            renderState(CloudViewModel.ViewState.NeedsAuth)
        }
    }

    /**
     * Flipper children are 0 no provider, 1 needs auth, 2 empty and 3 the list.
     */
    private fun renderState(viewState: CloudViewModel.ViewState) {
        when (viewState) {
            CloudViewModel.ViewState.NoProvider -> {
                binding.swipeRefresh.isRefreshing = false
                binding.stateFlipper.displayedChild = 0
                adapter.submitList(emptyList())
            }
            CloudViewModel.ViewState.NeedsAuth -> {
                binding.swipeRefresh.isRefreshing = false
                binding.stateFlipper.displayedChild = 1
                adapter.submitList(emptyList())
            }
            CloudViewModel.ViewState.Loading -> {
                // Loading keeps the list page and its current items, showing only the spinner on
                // top.
                binding.stateFlipper.displayedChild = 3
                binding.swipeRefresh.isRefreshing = true
            }
            CloudViewModel.ViewState.Empty -> {
                binding.swipeRefresh.isRefreshing = false
                binding.stateFlipper.displayedChild = 2
                adapter.submitList(emptyList())
            }
            is CloudViewModel.ViewState.Items -> {
                binding.swipeRefresh.isRefreshing = false
                // Items are submitted before the list page is shown, so it does not flash stale
                // content.
                adapter.submitList(viewState.items)
                binding.stateFlipper.displayedChild = 3
            }
        }
    }

    /**
     * The provider button is always visible, showing a cloud-off icon when none is chosen, and its
     * label is set as the content description.
     */
    private fun updateProviderIcon() {
        val provider = viewModel.provider.value ?: CloudProvider.NONE
        binding.switchProviderContainer.isVisible = true
        val (icon, label) = when (provider) {
            CloudProvider.NONE -> DrawableResId.drawable.icon_cloud_off to getString(ResourceId.string.cloud_none)
            CloudProvider.DRIVE -> DrawableResId.drawable.google_drive_icon to getString(ResourceId.string.provider_google_drive)
            CloudProvider.DROPBOX -> DrawableResId.drawable.dropbox_icon to getString(ResourceId.string.provider_dropbox)
        }
        binding.providerIcon.setImageResource(icon)
        binding.providerIcon.contentDescription = label
    }

    /**
     * Shows the upload banner while any work is running, enqueued or blocked, with a combined
     * percentage, ETA and item count, and resets the banner state when none remains.
     */
    private fun updateUploadBanner(infos: List<WorkInfo>) {
        val active = infos.filter { state ->
            state.state == WorkInfo.State.RUNNING ||
                state.state == WorkInfo.State.ENQUEUED ||
                state.state == WorkInfo.State.BLOCKED
        }
        binding.uploadsBanner.isVisible = active.isNotEmpty()
        binding.uploadsBanner.isClickable = active.isNotEmpty()

        if (active.isNotEmpty()) {
            binding.uploadProgress.max = 100
            binding.uploadProgress.isIndeterminate = false

            // An upload without a total_bytes value reads as -1.
            val totals = active.map { state -> state.progress.getLong("total_bytes", -1L) }
            // One unknown total makes the whole bar indeterminate rather than showing a misleading
            // percentage.
            val allKnown = totals.all { total -> total > 0 }
            val totalSum = totals.filter { total -> total > 0 }.sum()
            val uploadedSum = active.sumOf { state -> state.progress.getLong("uploaded_bytes", 0L) }
            if (allKnown && totalSum > 0) {
                // Example: totals 200 and 300 with 50 and 100 uploaded give 150 times 100 divided
                // by 500, which is 30 percent.
                val percent = (uploadedSum * 100L / totalSum).toInt().coerceIn(0, 100)
                binding.uploadProgress.progress = percent
            } else {
                binding.uploadProgress.isIndeterminate = true
            }

            // One timestamp is shared by every tracker in this emission, so their rates are
            // measured against the same instant.
            val nowNanos = System.nanoTime()
            var combinedRateBps = 0.0
            for (info in active) {
                val uploaded = info.progress.getLong("uploaded_bytes", -1L)
                val total = info.progress.getLong("total_bytes", -1L)
                // Uploads without byte counts contribute no rate.
                if (uploaded < 0 || total <= 0) {
                    continue
                }
                val tracker = progressTrackers.getOrPut(info.id) { TransferRateEstimator() }
                tracker.update(uploaded, total, nowNanos)
                val rate = tracker.currentRate()
                if (rate > 0.0) {
                    combinedRateBps += rate
                }
            }
            // Example: 350 bytes left at a combined 70 bytes per second gives an ETA of 5 seconds;
            // -1 marks it as unknown.
            val remainingBytes = if (allKnown) (totalSum - uploadedSum).coerceAtLeast(0L) else -1L
            val etaSeconds = if (remainingBytes >= 0 && combinedRateBps > 1.0) {
                (remainingBytes / combinedRateBps).toLong()
            } else {
                -1L
            }
            binding.uploadSpeedText.text = EtaFormatter.format(resources, etaSeconds, EtaFormatter.Style.COMPACT)

            binding.uploadCountText.text = resources.getQuantityString(
                ResourceId.plurals.cloud_uploading_items,
                active.size,
                active.size,
            )
            // The listener is reattached on every emission while uploads are active and removed
            // when none remain.
            binding.uploadsBanner.setOnClickListener {
                startActivity(Intent(requireContext(), UploadsActivity::class.java))
            }
            binding.uploadsBanner.bringToFront()
        } else {
            binding.uploadsBanner.setOnClickListener(null)
            binding.uploadProgress.isIndeterminate = false
            binding.uploadProgress.progress = 0
            uploadingCount = 0
            // Dropping the estimators makes a later batch start its rates from scratch.
            progressTrackers.clear()
        }
        // Stored for the next emission's refreshIfActive.
        uploadingCount = active.size
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, so the listener and the binding are released here to
        // stop holding destroyed views.
        binding.recycler.removeOnScrollListener(scrollListener)
        _binding = null
        super.onDestroyView()
    }

    companion object {
        // Remaining items before the end of the list at which the next page is requested
        private const val LOOKAHEAD_ITEMS = 6

        fun create(): CloudFilesFragment = CloudFilesFragment()
    }
}
