/*
 * Shows recordings in a RecyclerView as date-grouped rows and handles opening, selecting,
 * repairing, trashing and deleting them. submitItems turns the raw recording list into header and
 * item rows, diffs them against the rows on screen and dispatches the changes. Tapping a row
 * checks the file's status first, then plays it, possibly after an interstitial ad whose callbacks
 * resume playback through pendingItem. allItems, displayItems, selectedItems and the selectionMode
 * flag are shared state that the bind, selection and removal methods all read and update, and each
 * selection change rewrites the fragment's item counter.
 */
package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.RecordingItem
import com.garvabex.secretvideorecorderhd.RuntimeSettings
import com.garvabex.secretvideorecorderhd.activities.MainActivity
import com.garvabex.secretvideorecorderhd.fragments.FilesFragment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The RecyclerView adapter for video file items in [FilesFragment].
 *
 * Items are grouped under date section headers.
 */
class RecordingListAdapter(
    context: Context,
    private val fragment: FilesFragment,
    private val viewModel: RecordingViewModel
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The constructor's context must be a MainActivity, or this cast throws; the adapter uses
     * activity-only calls such as isPurchased and openVideoEditorActivity.
     */
    private val activity: MainActivity = context as MainActivity
    private var listMode = false
    /**
     * Holds one loaded ad at a time; it is cleared before showing, so each ad is shown once.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * The recording to play once the interstitial ad closes or fails to show.
     */
    private var pendingItem: RecordingItem? = null
    /**
     * The dialog most recently shown by this adapter, kept so dismissDialog can close it; each
     * dialog's dismiss listener sets it back to null.
     */
    private var dialog: AlertDialog? = null

    /**
     * Created on first use through getHelper, so the popup menu is built only when a row's menu is
     * first opened.
     */
    private val lazyHelper by lazy {
        // The editor callback does nothing when the id is null and passes an empty name when the
        // name is null.
        RecordingPopupMenu(
            activity,
            viewModel,
            ItemSelectionListener(this),
            { id, name -> if (id != null) activity.openVideoEditorActivity(id, name ?: "") },
            SelectionListener(this),
            ItemDeleteListener(this),
            CloudFileUploader(activity)
        )
    }

    /**
     * The recordings from the last submitItems call, in the order given; selectAll, deselectAll
     * and exitSelectionMode walk this list.
     */
    private var allItems: MutableList<RecordingItem> = mutableListOf()
    /**
     * Rows actually shown: date headers mixed with items, so positions here do not match positions
     * in allItems.
     */
    private var displayItems: List<ListRow> = mutableListOf()

    /**
     * Returns `true` when currently selection mode.
     */
    var selectionMode: Boolean = false
        private set

    /**
     * Returns a list of selected items.
     */
    val selectedItems: MutableList<RecordingItem> = mutableListOf()

    /**
     * Stable ids must be turned on before the adapter gets observers; RecyclerView rejects the
     * change afterwards.
     */
    init {
        setHasStableIds(true)
        loadInterstitialAd()
    }

    override fun getItemCount() = displayItems.size

    /**
     * Headers get negative ids from their section ordinal, so ordinal 0 gives -1 and ordinal 2
     * gives -3; these stay apart from item ids that are zero or above.
     */
    override fun getItemId(position: Int): Long {
        return when (val row = displayItems[position]) {
            is ListRow.Header -> -(row.section.ordinal + 1).toLong()
            is ListRow.Item -> row.item.id.toLong()
        }
    }

    /**
     * listMode is read each time a view type is asked for, so a change from toggleListMode reaches
     * only rows whose view type is computed after it.
     */
    override fun getItemViewType(position: Int): Int {
        return when (displayItems[position]) {
            is ListRow.Header -> VIEW_TYPE_SECTION
            is ListRow.Item -> if (listMode) VIEW_TYPE_LIST else VIEW_TYPE_GRID
        }
    }

    /**
     * Replaces the shown list and animates the difference; the current and new rows must both be
     * known before displayItems is swapped.
     */
    fun submitItems(newItems: List<RecordingItem>) {
        val newDisplayItems = buildDisplayList(newItems)
        // The diff is computed against the old displayItems before they are overwritten below.
        val diffCallback = RecordingDiffCallback(displayItems, newDisplayItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        allItems = newItems.toMutableList()
        // Both lists are swapped before dispatchUpdatesTo, because the bind calls that it triggers
        // read displayItems.
        displayItems = newDisplayItems

        diffResult.dispatchUpdatesTo(this)

        // Clean up selected items that are no longer in the list
        selectedItems.retainAll(allItems)
        // Rewritten here because retainAll may have dropped selections, for example from 3 items
        // to 1 item.
        fragment.itemCounter.text =
            "${selectedItems.size} ${if (selectedItems.size == 1) "item" else "items"}"

        if (allItems.isEmpty()) {
            fragment.showEmptyState()
        } else {
            fragment.hideEmptyState()
        }
    }

    /** Puts a date section header before each run of items that fall into the same section. */
    private fun buildDisplayList(items: List<RecordingItem>): List<ListRow> {
        // Builds the rows of submitItems; a section gets a new header each time it differs from
        // the section of the item just before it.
        val rows = ArrayList<ListRow>(items.size + 6)
        var lastSection: DateSections.Section? = null
        // For items dated in sections A, A, B this yields Header A, Item, Item, Header B, Item,
        // five rows; if A came back after B it would get a second header.
        for (item in items) {
            val section = DateSections.sectionOf(item.dateAdded)
            if (section != lastSection) {
                rows.add(ListRow.Header(section, DateSections.title(activity, section)))
                lastSection = section
            }
            rows.add(ListRow.Item(item))
        }
        return rows
    }

    /**
     * Tells DiffUtil which rows match: headers by section and items by recording id, so a row that
     * changes only its contents is updated in place instead of being removed and added again.
     */
    private class RecordingDiffCallback(
        private val oldItems: List<ListRow>,
        private val newItems: List<ListRow>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldItems.size
        override fun getNewListSize() = newItems.size
        /**
         * A header never matches an item or the other way round, even at the same position.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return when (val oldRow = oldItems[oldItemPosition]) {
                is ListRow.Header -> newItems[newItemPosition].let {
                    it is ListRow.Header && it.section == oldRow.section
                }
                is ListRow.Item -> newItems[newItemPosition].let {
                    it is ListRow.Item && it.item.id == oldRow.item.id
                }
            }
        }

        /**
         * isSelected is compared too, so a change in selection alone counts as changed content and
         * rebinds the row.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldRow = oldItems[oldItemPosition]
            val newRow = newItems[newItemPosition]
            return when {
                oldRow is ListRow.Header && newRow is ListRow.Header ->
                    oldRow.title == newRow.title
                oldRow is ListRow.Item && newRow is ListRow.Item -> {
                    val old = oldRow.item
                    val new = newRow.item
                    // Every field that onBindViewHolder shows is compared here; a field left out
                    // would not refresh on screen when only it changes.
                    old.name == new.name &&
                        old.path == new.path &&
                        old.size == new.size &&
                        old.dateAdded == new.dateAdded &&
                        old.duration == new.duration &&
                        old.resolution == new.resolution &&
                        old.flags == new.flags &&
                        old.isSelected == new.isSelected
                }
                else -> false
            }
        }
    }

    /**
     * View type 0 picks the list layout, 2 the section header, and any other value the grid
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_SECTION ->
                SectionHeaderViewHolder(inflater.inflate(R.layout.card_view_section_header, parent, false))
            VIEW_TYPE_LIST ->
                RecordingViewHolder(inflater.inflate(R.layout.card_view_list, parent, false))
            else ->
                RecordingViewHolder(inflater.inflate(R.layout.card_view_grid, parent, false))
        }
    }

    /**
     * Holds the title view of a date header row; it is filled in onBindViewHolder.
     */
    class SectionHeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val titleView: TextView = itemView.findViewById(R.id.section_title)

        fun getTitleView() = titleView
    }

    /**
     * Does nothing once the app is purchased. A loaded ad is stored in interstitialAd and gets the
     * callback below; that callback loads the next ad when the current one closes or fails, so one
     * ad can be kept ready.
     */
    private fun loadInterstitialAd() {
        if (!activity.isPurchased()) {
            val callback = object :
                FullScreenContentCallback() {
                // Runs after the ad closes: loads the next ad, plays the item that was waiting for
                // it, then stores when the ad was shown.
                override fun onAdDismissedFullScreenContent() {
                    loadInterstitialAd()
                    // Play the deferred video after the ad is dismissed
                    pendingItem?.let { playVideo(it) }
                    // Save open time of current ad
                    val dateIntervalFormat =
                        SimpleDateFormat(
                            DateFormats.DEFAULT_PATTERN,
                            StoragePathResolver.getLocale(activity)
                        )
                    // The time is saved as a text formatted with the app's date pattern and
                    // locale, not as a number.
                    PreferencesUtils.getPreferences(activity)
                        .edit()
                        .putString("INTERSTITIAL_AD_OPEN_TIME_IN_SETTINGS", dateIntervalFormat.format(Date()))
                        .apply()
                }

                // When the ad cannot be shown, playback still goes ahead, so the user is not left
                // without the video.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    loadInterstitialAd()
                    pendingItem?.let { playVideo(it) }
                }
            }
            // A failure to start loading is only printed; the adapter then has no ad, and
            // openRecordingWithAd plays without one.
            try {
                InterstitialAd.load(fragment.requireContext(),
                    fragment.getString(R.string.interstitial_ad_unit_id),
                    AdRequest.Builder().build(),
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(ad: InterstitialAd) {
                            interstitialAd = ad
                            interstitialAd?.fullScreenContentCallback = callback
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            // AdMob failed to load the interstitial ad
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Paths that isVideoFile rejects go to the generic file opener; everything else is sent to an
     * external player with read permission granted on the URI.
     */
    private fun playVideo(item: RecordingItem) {
        if (!isVideoFile(activity, item.path)) {
            // Not a video file, use generic file opener
            FileUtils.openFile(activity, item.path)
            return
        }

        try {
            val uriMime = if (StoragePathResolver.isContentUri(item.path)) {
                val resolvedUri = Uri.parse(item.path)
                val resolvedType = activity.contentResolver.getType(resolvedUri) ?: "video/*"
                resolvedUri to resolvedType
            } else {
                Pair(
                    FileProvider.getUriForFile(
                        this.activity,
                        "com.garvabex.secretvideorecorderhd.genericProvider",
                        File(item.path)
                    ),
                    "video/mp4"
                )
            }
            val contentUri = uriMime.first
            val mimeType = uriMime.second
            val intent = Intent(Intent.ACTION_VIEW, contentUri).apply {
                // Without this read grant the receiving player could not open a FileProvider or
                // content URI.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                setDataAndType(contentUri, mimeType)
            }
            activity.startActivity(intent)
            // Both RuntimeSettings key flags are cleared only after startActivity returns without
            // throwing.
            RuntimeSettings.isVolumeKeysActive = false
            RuntimeSettings.isPowerKeyActive = false
        } catch (e: ActivityNotFoundException) {
            // No installed app can play the video; any other failure is only reported to
            // Crashlytics and the user sees nothing.
            Toast.makeText(activity, R.string.file_error_no_player, Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Content URIs count as video only when the resolver reports exactly video/mp4; file paths
     * count when their last extension is .mp4 in any case, so clip.MP4 passes and clip.mov does
     * not.
     */
    private fun isVideoFile(context: Context, path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        if (StoragePathResolver.isContentUri(path)) {
            val uri = Uri.parse(path)
            val mime = context.contentResolver.getType(uri)
            return mime == "video/mp4"
        }
        val extension = getFileExtension(path)
        return extension.endsWith(VIDEO_EXTENSION_MP4, ignoreCase = true)
    }

    /**
     * Header rows only get their title; item rows get their selection, text, thumbnail, click
     * handlers and background, all from the row at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = displayItems[position]

        if (holder is SectionHeaderViewHolder && row is ListRow.Header) {
            holder.getTitleView().text = row.title
            return
        }

        // Also leaves when holder and row types do not agree, so a holder is never filled from the
        // wrong kind of row.
        if (holder !is RecordingViewHolder || row !is ListRow.Item) return

        val item = row.item
        // These calls also add the item to selectedItems or remove it, and update the counter,
        // each time the row is bound.
        if (item.isSelected) selectItem(holder, item) else deselectItem(holder, item)

        holder.getFileNameView()?.text = MediaFormatUtils.formatTitle(item.name)
        val sizeText = getFileSizeText(item.path)
        // The visible size text and its spoken description come from one builder; an empty text
        // hides the size view.
        val size = SizeLabels.build(activity, sizeText, item.size)
        if (size.text.isEmpty()) {
            holder.getFileSizeView()?.visibility = View.GONE
        } else {
            holder.getFileSizeView()?.apply {
                text = size.text
                contentDescription = size.description
                visibility = View.VISIBLE
            }
        }

        val dateText = DateSections.label(activity, item.dateAdded)
        holder.getDateAddedView()?.text = dateText

        // The item is stored on the view at each bind, so the listeners below use the view's
        // current item even after the holder is reused for another row.
        holder.getIconContainer().tag = item
        holder.getMoreItems().tag = item

        // Outside selection mode a tap checks the file before playing it; inside selection mode it
        // toggles the row.
        holder.getIconContainer().setOnClickListener { v ->
            val clickedItem = v.tag as RecordingItem
            if (selectionMode) toggleSelection(holder, clickedItem) else checkFileStatus(clickedItem)
        }

        // A long press on either the icon or the menu button starts selection mode and selects the
        // item.
        holder.getIconContainer().setOnLongClickListener { v ->
            val longClickedItem = v.tag as RecordingItem
            selectionMode = true
            fragment.showContextToolbar()
            selectItem(holder, longClickedItem)
            true
        }

        holder.getMoreItems().setOnLongClickListener { v ->
            val longClickedItem = v.tag as RecordingItem
            selectionMode = true
            fragment.showContextToolbar()
            selectItem(holder, longClickedItem)
            true
        }

        // In selection mode the menu button toggles the row; otherwise checkItemExists shows the
        // missing-file dialog when the file is gone, and the popup opens only for files that
        // exist.
        holder.getMoreItems().setOnClickListener { v ->
            val clickedItem = v.tag as RecordingItem
            when {
                selectionMode -> toggleSelection(holder, clickedItem)
                checkItemExists(clickedItem) -> {}
                else -> getHelper().showPopup(v, clickedItem, position)
            }
        }

        val isList = listMode

        // Load the thumbnail for video files, otherwise show a placeholder
        if (isVideoFile(activity, item.path)) {
            // Non-video items get the fixed placeholder, so a reused holder does not keep another
            // item's thumbnail.
            holder.getThumbnailView()?.let { ThumbnailLoader.load(activity, item.path, it) }
        } else {
            holder.getThumbnailView()?.setImageResource(R.drawable.bg_video_placeholder)
        }

        // Only grid rows get the rounded background; list rows keep the background from their
        // layout.
        if (!isList) holder.getIconContainer().background =
            ContextCompat.getDrawable(activity, R.drawable.grid_bg_radius)

        // The play button is hidden in every bound row.
        holder.getPlayButton()?.visibility = View.GONE

        // The background is set again from isSelected after selectItem or deselectItem already set
        // it.
        if (item.isSelected) {
            holder.getCardView().setBackgroundColor(
                ContextCompat.getColor(activity, R.color.cell_highlight_color)
            )
        } else {
            holder.getCardView().setBackgroundColor(
                ContextCompat.getColor(activity, R.color.list_cell_background)
            )
        }
    }

    /**
     * Returns a file size like as "a KB".
     */
    fun getFileSizeText(itemPath: String?): String? {
        // Returns null for a null path and for a length of 0, so a missing or empty file has no
        // size text; otherwise Android formats it, such as 1536000 bytes as about 1.5 MB.
        itemPath ?: return null
        val fileBytes = FileUtils.getFileLength(activity, itemPath)
        if (fileBytes == 0L) return null
        return Formatter.formatFileSize(activity, fileBytes)
    }

    /**
     * Serves both the list and grid layouts; a view missing from a layout is null, or falls back
     * to the whole row view for the card, icon container and menu button, so click handlers always
     * have a view.
     */
    class RecordingViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val dateAddedView: TextView? = itemView.findViewById(R.id.file_date_added_text)
        private val cardView: View = itemView.findViewById<View?>(R.id.card_view) ?: itemView
        private val iconContainer: View = itemView.findViewById<View?>(R.id.icon_container) ?: itemView
        private val moreItems: View = itemView.findViewById<View?>(R.id.more_items) ?: itemView
        private val thumbnailView: ImageView? = itemView.findViewById(R.id.imageView)
        private val playButton: ImageView? = itemView.findViewById(R.id.play_button)
        private val fileSizeView: TextView? = itemView.findViewById(R.id.file_size_text)
        private val fileNameView: TextView? = itemView.findViewById(R.id.file_name_text)

        fun getCardView() = cardView

        fun getThumbnailView() = thumbnailView

        fun getIconContainer() = iconContainer

        fun getMoreItems() = moreItems

        fun getPlayButton() = playButton

        fun getDateAddedView() = dateAddedView

        fun getFileNameView() = fileNameView

        fun getFileSizeView() = fileSizeView
    }

    /**
     * Returns false for positions outside the rows instead of throwing.
     */
    fun isHeaderAt(position: Int): Boolean =
        displayItems.getOrNull(position) is ListRow.Header

    fun isTrashMode(): Boolean =
        FileFlagFilter.isCloudOrTrash(RecordingLocation.TRASH)

    /**
     * Checks the file off the click and reacts to its status. The coroutine belongs to the
     * fragment's view lifecycle, so it is cancelled when that view is destroyed.
     */
    fun checkFileStatus(item: RecordingItem) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val status = VideoFileStatus.classifyPath(activity, item.path)
            // The check may finish after the activity started closing, and then no dialog or
            // playback is started.
            if (activity.isFinishing) return@launch
            when (status) {
                VideoFileStatus.Ok -> openRecordingWithAd(item)
                VideoFileStatus.Missing -> {
                    // A folder that can no longer be read gets the re-pick-folder message instead.
                    if (isUnreadableTreeUri(item.path)) showFolderErrorDialog()
                    else showErrorDialog(R.string.file_error_missing_title, R.string.file_error_missing_msg, null)
                }
                VideoFileStatus.Empty ->
                    showErrorDialog(R.string.file_error_empty_title, R.string.file_error_empty_msg, null)
                VideoFileStatus.Corrupt ->
                    showErrorDialog(R.string.file_error_corrupt_title, R.string.file_error_corrupt_msg, null)
                VideoFileStatus.Unreadable ->
                    showErrorDialog(R.string.file_error_unreadable_title, R.string.file_error_unreadable_msg, null)
                // Only this status passes the item, which adds a repair button to the dialog.
                VideoFileStatus.Repairable ->
                    showErrorDialog(R.string.file_error_repairable_title, R.string.file_error_repairable_msg, item)
            }
        }
    }

    /**
     * True when [path] is a tree/document URI whose folder can no longer be read.
     */
    private fun isUnreadableTreeUri(path: String?): Boolean {
        // Only content URIs are checked; file paths and empty paths return false.
        if (path.isNullOrEmpty() || !StoragePathResolver.isContentUri(path)) return false
        return try {
            val uri = Uri.parse(path)
            // This throws for URIs that carry no tree id, and the catch below then returns false,
            // so they get the ordinary missing-file dialog.
            val treeDocId = DocumentsContract.getTreeDocumentId(uri)
            val treeUri = DocumentsContract.buildTreeDocumentUri(uri.authority, treeDocId)
            val doc = DocumentFile.fromTreeUri(activity, treeUri)
            doc == null || !doc.canRead()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Tries to repair the recording of [item] and shows the result in a dialog.
     */
    private fun repairItem(item: RecordingItem) {
        // A progress dialog that cannot be cancelled stays up while the recovery runs on the IO
        // dispatcher.
        val path = item.path ?: return
        if (activity.isFinishing) return
        val progress = MaterialAlertDialogBuilder(activity)
            .setMessage(R.string.repair_videos_repairing)
            .setCancelable(false)
            .show()
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val result = try {
                withContext(Dispatchers.IO) { recoverFromCandidatesCoroutine(activity, path) }
            } finally {
                progress.dismiss()
            }
            if (activity.isFinishing) return@launch
            // Only RECOVERED and NO_REFERENCE have their own messages; every other result shows
            // the failure message.
            val message = when (result) {
                RecoveryOutcome.RECOVERED ->
                    activity.getStringSafe(R.string.repair_single_success, "RECOVERED_" + extractFileName(path))
                RecoveryOutcome.NO_REFERENCE -> activity.getString(R.string.repair_single_no_reference)
                else -> activity.getString(R.string.repair_single_failed)
            }
            MaterialAlertDialogBuilder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    /** Returns the decoded file name without its directory. */
    private fun extractFileName(path: String): String =
        Uri.decode(path).let { it.substring(it.lastIndexOf('/') + 1) }

    /** Formats [id] with [arg], falling back to the plain string when formatting fails. */
    private fun Context.getStringSafe(id: Int, arg: String): String =
        try {
            // If the string cannot be formatted with arg, the same resource is returned without
            // arguments.
            getString(id, arg)
        } catch (e: Exception) {
            getString(id)
        }

    /**
     * Returns `true` and shows the missing-file dialog when the file of [item] no longer exists.
     * SAF URIs are checked through [DocumentFile].
     */
    fun checkItemExists(item: RecordingItem): Boolean {
        // Returns true while the activity is finishing, so the caller does not open its popup; a
        // null path returns false.
        if (activity.isFinishing) return true
        val path = item.path ?: return false
        // Content URIs are checked as single documents; other paths are checked as files.
        val missing = if (StoragePathResolver.isContentUri(path)) {
            val doc = DocumentFile.fromSingleUri(activity, Uri.parse(path))
            doc == null || !doc.exists()
        } else {
            !File(path).exists()
        }
        if (missing) showMissingFileDialog(item)
        return missing
    }

    /**
     * The dialog is kept in the dialog field so dismissDialog can close it; a non-null item adds a
     * repair button that runs repairItem.
     */
    private fun showErrorDialog(titleRes: Int, messageRes: Int, item: RecordingItem?) {
        if (activity.isFinishing) return
        val builder = MaterialAlertDialogBuilder(activity)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(R.string.ok, null)
        if (item != null) {
            builder.setNeutralButton(R.string.repair_action) { _, _ -> repairItem(item) }
        }
        dialog = builder.show()
        dialog?.setOnDismissListener { dialog = null }
    }

    /**
     * Unlike the other dialogs this one is shown without checking isFinishing; checkItemExists
     * returns earlier when it is.
     */
    private fun showMissingFileDialog(item: RecordingItem) {
        dialog = MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.file_error_missing_title)
            .setMessage(R.string.file_error_missing_msg)
            .setPositiveButton(R.string.ok, null)
            .show()
        dialog?.setOnDismissListener { dialog = null }
    }

    /**
     * Offers to pick the storage folder again when it can no longer be read.
     */
    private fun showFolderErrorDialog() {
        // The re-pick button opens the system folder picker through the fragment's result
        // launcher.
        if (activity.isFinishing) return
        dialog = MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.file_error_folder_title)
            .setMessage(R.string.file_error_folder_msg)
            .setPositiveButton(R.string.action_reselect_folder) { _, _ ->
                StorageDirPicker.openDocumentTree(fragment, fragment.resultLauncher)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
        dialog?.setOnDismissListener { dialog = null }
    }

    /**
     * Below the saved threshold, or after purchase, the video plays at once; otherwise a loaded ad
     * is shown first and playback waits for its callback.
     */
    private fun openRecordingWithAd(item: RecordingItem) {
        // Check if pre video playing count is at least 6
        val prefAdRecCount = PreferencesUtils.getPreferences(activity)
            .getInt("recording_counter_key", 0)
        if (prefAdRecCount < 6 || activity.isPurchased()) {
            playVideo(item)
            return
        }
        val interstitial = interstitialAd
        // The counter is reset only when an ad is actually shown; with no loaded ad the video
        // plays and the counter stays as it is.
        if (interstitial != null) {
            pendingItem = item
            val editor = PreferencesUtils.getPreferences(activity).edit()
            editor.putInt("recording_counter_key", 0)
            editor.apply()
            // Cleared before show, so the same ad object is never shown twice; the next one is
            // loaded from the ad callbacks.
            interstitialAd = null
            interstitial.show(fragment.requireActivity())
        } else {
            playVideo(item)
        }
    }

    /**
     * Passes the live selectedItems list; deleteItems copies it before its background work starts.
     */
    fun removeSelectedItems() {
        removeItems(selectedItems, true)
    }

    /**
     * Removes [itemsToRemove] from the list.
     * In Trash mode this sends them to the app recycle bin (recoverable); otherwise the
     * underlying file is deleted and the entry is removed.
     */
    fun removeItems(itemsToRemove: List<RecordingItem>, showToast: Boolean) {
        // Trash mode goes to trashItems, which the user can undo; other modes delete the files and
        // then remove the recordings from the view model by id.
        if (isTrashMode()) {
            trashItems(itemsToRemove, showToast)
            return
        }
        val ids = itemsToRemove.map { it.id }
        deleteItems(itemsToRemove)
        viewModel.deleteRecordings(ids)
        if (showToast && !activity.isFinishing) {
            Toast.makeText(activity, activity.getString(R.string.toast_file_delete), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same rules as removeItems for one item; here the toast is shown only while the activity is
     * not finishing.
     */
    fun removeSingleItem(item: RecordingItem, showToast: Boolean) {
        if (isTrashMode()) {
            trashItems(listOf(item), showToast)
            return
        }
        deleteItems(listOf(item))
        viewModel.deleteRecordings(listOf(item.id))
        if (!activity.isFinishing) {
            if (showToast) Toast.makeText(
                activity,
                activity.getString(R.string.toast_file_delete),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Moves [itemsToTrash] to the app recycle bin, and a Snackbar offers an Undo that restores them.
     */
    private fun trashItems(itemsToTrash: List<RecordingItem>, showToast: Boolean) {
        // An empty list does nothing; otherwise the recordings are moved by id in the view model.
        if (itemsToTrash.isEmpty()) return
        val ids = itemsToTrash.map { it.id }
        viewModel.trashRecordings(ids)
        if (showToast && !activity.isFinishing) {
            // Without a fragment view the items are still trashed, but no Snackbar and no Undo are
            // offered.
            val rootView = fragment.view ?: return
            val message = activity.resources.getQuantityString(
                R.plurals.trash_moved_count,
                itemsToTrash.size,
                itemsToTrash.size
            )
            // Undo restores the same ids, whatever happened to the list after the Snackbar
            // appeared.
            Snackbar.make(rootView, message, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo) { viewModel.restoreRecordings(ids) }
                .show()
        }
    }

    /**
     * Deletes the underlying files of [itemsToDelete].
     */
    private fun deleteItems(itemsToDelete: List<RecordingItem>) {
        // The list is copied so later changes to the caller's list, such as selectedItems being
        // cleared, do not affect the deletion running on the IO thread.
        val itemsCopy = ArrayList(itemsToDelete)
        // Off the main thread
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            for (item in itemsCopy) {
                deleteItemFile(item)
            }
        }
    }

    /**
     * Deletes only what exists; a null path or an already missing file is skipped without an
     * error.
     */
    private fun deleteItemFile(item: RecordingItem) {
        val path = item.path ?: return
        if (StoragePathResolver.isContentUri(path)) {
            val doc = DocumentFile.fromSingleUri(activity, Uri.parse(path))
            if (doc?.exists() == true) doc.delete()
        } else {
            val videoFile = File(path)
            if (videoFile.exists()) videoFile.delete()
        }
    }

    /**
     * Selects every recording and refreshes every row, headers included, since itemCount counts
     * all displayed rows.
     */
    fun selectAll() {
        allItems.forEach { it.isSelected = true }
        selectedItems.clear()
        selectedItems.addAll(allItems)
        notifyItemRangeChanged(0, itemCount)

        fragment.itemCounter.text =
            "${selectedItems.size} ${if (selectedItems.size == 1) "item" else "items"}"
    }

    /**
     * Unlike selectAll, this does not update the item counter text.
     */
    fun deselectAll() {
        allItems.forEach { it.isSelected = false }
        selectedItems.clear()
        notifyItemRangeChanged(0, itemCount)
    }

    fun isSelectionMode(): Boolean {
        return selectionMode
    }

    /**
     * Leaves selection mode only if it is active, then refreshes every row either way.
     */
    fun clearSelectionAndRefresh() {
        if (selectionMode) {
            deselectAll()
            exitSelectionMode()
        }
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * Closes the dialog stored in the dialog field, if one is showing.
     */
    fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * Marks the item selected, adds it once to selectedItems even when called again, and rewrites
     * the counter such as "1 item" or "2 items".
     */
    fun selectItem(holder: RecordingViewHolder, item: RecordingItem) {
        holder.getCardView().setBackgroundColor(
            ContextCompat.getColor(
                activity,
                R.color.cell_highlight_color
            )
        )
        item.isSelected = true
        if (!selectedItems.contains(item)) {
            selectedItems.add(item)
        }
        fragment.itemCounter.text =
            "${selectedItems.size} ${if (selectedItems.size == 1) "item" else "items"}"
    }

    /**
     * Removes the item from selectedItems by equality and rewrites the counter text.
     */
    private fun deselectItem(holder: RecordingViewHolder, item: RecordingItem) {
        holder.getCardView().setBackgroundColor(
            ContextCompat.getColor(
                activity,
                R.color.list_cell_background
            )
        )
        item.isSelected = false
        selectedItems.remove(item)
        fragment.itemCounter.text =
            "${selectedItems.size} ${if (selectedItems.size == 1) "item" else "items"}"
    }

    /**
     * Deselecting the last selected item ends selection mode.
     */
    private fun toggleSelection(holder: RecordingViewHolder, item: RecordingItem) {
        if (item.isSelected) {
            deselectItem(holder, item)
            if (selectedItems.isEmpty()) {
                exitSelectionMode()
            }
        } else {
            selectItem(holder, item)
        }
    }

    /**
     * Resets the fragment's selection UI and all selection state, then refreshes the rows.
     */
    fun exitSelectionMode() {
        fragment.exitSelectionUi()
        allItems.forEach { it.isSelected = false }
        selectedItems.clear()
        // selectionMode must be cleared before clearSelectionAndRefresh() runs: that method calls
        // deselectAll() and exitSelectionMode() again while the flag is still true, so swapping
        // these two lines would recurse without end.
        selectionMode = false
        clearSelectionAndRefresh()
    }

    /**
     * Returns the text from the last dot on, such as ".mp4" for "a/clip.mp4", or an empty string
     * when the path has no dot.
     */
    fun getFileExtension(fileUrl: String): String {
        val dotIndex = fileUrl.lastIndexOf(".")
        return if (dotIndex == -1) "" else fileUrl.substring(dotIndex)
    }

    /**
     * Returns the popup helper; the first call builds it.
     */
    fun getHelper(): RecordingPopupMenu {
        return lazyHelper
    }

    fun getPendingItem(): RecordingItem? {
        return pendingItem
    }

    /**
     * Flips between list and grid and returns the new mode, true for list.
     */
    fun toggleListMode(): Boolean {
        listMode = !listMode
        return listMode
    }

    /**
     * View type values returned by getItemViewType and read by onCreateViewHolder.
     */
    companion object {
        const val VIDEO_EXTENSION_MP4 = ".mp4"
        private const val VIEW_TYPE_LIST = 0
        private const val VIEW_TYPE_GRID = 1
        private const val VIEW_TYPE_SECTION = 2
    }

    private class SelectionListener(
        private val adapter: RecordingListAdapter
    ) : RecordingPopupMenu.CompressDialogHost

    /**
     * Routes deletes from the popup menu to removeSingleItem, so the trash-mode rules of this
     * adapter apply to them.
     */
    private class ItemDeleteListener(
        private val adapter: RecordingListAdapter
    ) : RecordingPopupMenu.Deleter {
        override fun delete(selectedItem: RecordingItem, showToast: Boolean) {
            adapter.removeSingleItem(selectedItem, showToast)
        }
    }

    private class ItemSelectionListener(
        private val adapter: RecordingListAdapter
    ) : RecordingPopupMenu.ServiceProvider
}
