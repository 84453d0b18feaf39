/*
 * Backs a RecyclerView of RecordingItem rows with one view holder class, inflated from a list or
 * grid layout according to gridMode. updateItems swaps in a new list through a DiffUtil pass, then
 * trims selectedItems and shows or hides the fragment's empty view. A tap either opens a
 * recording, possibly after an interstitial ad whose close opens pendingItem, or toggles the item
 * in selection mode; a long press enters selection mode. Selection is held twice, in each item's
 * selected flag and in selectedItems, and the select and deselect methods keep both in step with
 * the fragment's count text. Deletion removes the file or document, then asks the view model to
 * drop the ids.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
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
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvabex.secretvideorecorderhd.RecordingItem
import com.garvabex.secretvideorecorderhd.activities.MainActivity
import com.garvabex.secretvideorecorderhd.fragments.FilesFragment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Adapter showing recorded files in either a grid or list layout. Uses DiffUtil
 * to efficiently update content.
 */
class FilesAdapter(
    context: Context,
    private val fragment: FilesFragment,
    private val viewModel: RecordingsViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The context must be a MainActivity; any other context makes this cast throw while the
     * adapter is constructed.
     */
    private val activity: MainActivity = context as MainActivity
    /**
     * Holds at most one loaded ad; it is cleared right after being shown, and the next one is
     * requested from the dismiss or show-failure callback.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Recording to open once the interstitial closes or fails to show; it is set only in
     * handleCardClick.
     */
    var pendingItem: RecordingItem? = null
        private set
    private var errorDialog: AlertDialog? = null
    /**
     * Read by getItemViewType: false gives the list layout (type 0), true gives the grid layout
     * (type 1).
     */
    private var gridMode = false
    /**
     * While true, taps toggle selection instead of opening files or showing the actions menu.
     */
    var selectionMode = false
        private set
    /**
     * Replaced wholesale by updateItems with a copy of the caller's list, so later changes to that
     * list don't reach the adapter.
     */
    private var items: MutableList<RecordingItem> = ArrayList()
    val selectedItems: MutableList<RecordingItem> = ArrayList()
    /**
     * Built on first access, which happens on the first tap of a more view.
     */
    val actionHandler: RecordingActionsPopup by lazy { createActionHandler() }

    /**
     * Shared by both layouts; a view a layout lacks leaves its text or image field null, while the
     * click targets and cardView fall back to the root view, so listeners and tags always have a
     * target.
     */
    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val dateText: TextView? = v.findViewById(IdResources.file_date_added_text)
        val cardView: View = v.findViewById(IdResources.card_view) ?: v
        val moreView: View = v.findViewById(IdResources.more_items) ?: v
        val thumbnail: ImageView? = v.findViewById(IdResources.imageView)
        val playButton: ImageView? = v.findViewById(IdResources.play_button)
        val iconContainer: View = v.findViewById(IdResources.icon_container) ?: v
        val sizeText: TextView? = v.findViewById(IdResources.file_size_text)
        val nameText: TextView? = v.findViewById(IdResources.file_name_text)
    }

    init {
        // Stable ids come from RecordingItem.id() in getItemId, so ids must be unique within the
        // list.
        setHasStableIds(true)
        // Requested at construction so an ad may be ready by the time the counter allows one.
        loadInterstitialAd()
    }

    private fun loadInterstitialAd() {
        // A purchased app never loads an ad, which leaves interstitialAd null and makes every tap
        // open the recording directly.
        if (activity.isPurchased()) return
        val callback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Reloads before opening the pending item, so the next ad request is already under
                // way.
                loadInterstitialAd()
                pendingItem?.let { openRecording(it) }
                // Stores the close time, formatted with DateFormats.DEFAULT_PATTERN in the locale
                // from StoragePathResolver, under INTERSTITIAL_AD_OPEN_TIME_IN_SETTINGS.
                val simpleDateFormat =
                    SimpleDateFormat(DateFormats.DEFAULT_PATTERN, StoragePathResolver.getLocale(activity))
                PreferencesUtils.getPreferences(activity).edit()
                    .putString("INTERSTITIAL_AD_OPEN_TIME_IN_SETTINGS", simpleDateFormat.format(Date()))
                    .apply()
            }

            // A failed show still opens the pending item, so the tapped recording is not dropped.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                loadInterstitialAd()
                pendingItem?.let { openRecording(it) }
            }
        }
        try {
            InterstitialAd.load(fragment.requireContext(), fragment.getString(AppStringIds.interstitial_ad_unit_id),
                AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                    // The content callback is attached on load, so both closing and show failure
                    // of this ad run the handlers above.
                    override fun onAdLoaded(ad: InterstitialAd) {
                        this@FilesAdapter.interstitialAd = ad
                        this@FilesAdapter.interstitialAd?.let {
                            it.setFullScreenContentCallback(callback)
                        }
                    }

                    // A load failure leaves interstitialAd null; taps then open recordings
                    // directly until a later load succeeds.
                    override fun onAdFailedToLoad(adError: LoadAdError) {}
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // viewType comes from getItemViewType: 0 inflates the list card, any other value the grid
        // card.
        val layout = if (viewType == 0) LayoutResources.card_view_list else LayoutResources.card_view_grid
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ItemViewHolder, position)
    }

    private fun bindItem(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)

        // Runs on every bind, so it also adds or removes the item in selectedItems to match its
        // flag and rewrites the fragment's count text.
        if (item.isSelected())
            selectItem(holder, item)
        else
            deselectItem(holder, item)

        holder.nameText?.text = item.name()
        // Null when the path is null or the size reads as 0; SizeDurationFormatter then gets no
        // size.
        val fileSize = formatFileSize(item.path())
        val duration = item.duration()
        val desc = SizeDurationFormatter.createDescription(activity, fileSize, duration)
        // An empty visible text hides sizeText; otherwise the text is shown with its separate
        // content description for accessibility.
        if (desc.visible.isEmpty()) {
            holder.sizeText?.visibility = View.GONE
        } else {
            holder.sizeText?.let { view ->
                view.text = desc.visible
                view.contentDescription = desc.contentDescription
                view.visibility = View.VISIBLE
            }
        }
        holder.dateText?.text = DateFormats.format(activity, item.dateAdded())
        // Tags carry the bound item, so the click handlers read the recording from the clicked
        // view instead of looking it up by position.
        holder.iconContainer.tag = item
        holder.moreView.tag = item
        // Tapping the icon area opens or toggles the item, tapping the more view shows the actions
        // menu, and long-pressing either one enters selection mode.
        holder.iconContainer.setOnClickListener { view -> handleCardClick(holder, view) }
        holder.iconContainer.setOnLongClickListener { view -> handleIconLongClick(holder, view) }
        holder.moreView.setOnLongClickListener { view -> handleCardLongClick(holder, view) }
        holder.moreView.setOnClickListener { view -> handleIconClick(holder, position, view) }
        // Lower-cased extension without its dot, e.g. "Clip.MP4" gives "mp4".
        val ext = getExtension(item.name() ?: "").removePrefix(".").lowercase(Locale.ROOT)
        // The extension and "drawable" go to AppUtils.resolveResourceId; an empty extension skips
        // the call, and a 0 from either branch falls back to icon_file.
        val resourceId = if (ext.isNotEmpty())
            AppUtils.resolveResourceId(activity, ext, "drawable", activity.packageName)
        else 0
        val inGrid = gridMode
        // Video detection runs only in list mode, so grid cells always show the extension icon and
        // hide the play button.
        val isVideo = if (!inGrid) isVideoFile(activity, item.path()) else false
        if (isVideo) {
            holder.thumbnail?.let { ThumbnailLoader.load(activity, item.path(), it) }
        } else {
            holder.thumbnail?.setImageResource(if (resourceId == 0) DrawableRes.icon_file else resourceId)
        }
        // The rounded background is set only for list cells; list and grid use different view
        // types, so a list holder is not rebound as a grid cell.
        if (!inGrid) {
            holder.iconContainer.background =
                ContextCompat.getDrawable(activity, DrawableRes.grid_bg_radius)
        }
        holder.playButton?.visibility = if (isVideo) View.VISIBLE else View.GONE
        if (item.isSelected())
            holder.cardView.setBackgroundColor(ContextCompat.getColor(activity, ColorResources.cell_highlight_color))
        else
            holder.cardView.setBackgroundColor(ContextCompat.getColor(activity, ColorResources.list_cell_background))
    }

    private fun handleCardLongClick(holder: ItemViewHolder, view: View): Boolean {
        val recording = view.tag as RecordingItem
        // A long press always enters selection mode and selects the item, even one already
        // selected; it never deselects.
        selectionMode = true
        fragment.showSelectionBar()
        selectItem(holder, recording)
        return true
    }

    /**
     * Shows the actions menu for the tapped item, or toggles it in selection mode; a missing file
     * shows the damaged-file dialog instead of the menu.
     */
    private fun handleIconClick(holder: ItemViewHolder, position: Int, view: View) {
        val recording = view.tag as RecordingItem
        if (selectionMode) {
            toggleItemSelection(holder, recording)
        } else {
            if (checkFileExists(recording)) return
            val popup = actionHandler
            // position is the adapter position captured when the holder was bound.
            popup.showPopupMenu(view, recording, position)
        }
    }

    private fun handleCardClick(holder: ItemViewHolder, view: View) {
        val recording = view.tag as RecordingItem
        if (selectionMode) {
            toggleItemSelection(holder, recording)
        } else {
            if (checkFileExists(recording)) return
            // Once the stored counter reaches 6, an interstitial is shown first and the item opens after it closes
            val counter = PreferencesStore.getInstance(activity).getInt("recording_counter_key", 0)
            // All three conditions must hold; a purchased app or no loaded ad opens the recording
            // at once and leaves the counter alone, e.g. a counter of 9 with no ad still opens
            // directly.
            if (counter >= 6 && !activity.isPurchased() && interstitialAd != null) {
                pendingItem = recording
                // Reset to 0 before showing, so another ad needs the counter to climb back to 6.
                PreferencesUtils.getPreferences(activity).edit().putInt("recording_counter_key", 0).apply()
                interstitialAd?.show(fragment.requireActivity())
                // Dropped after show so the same ad isn't shown twice; loadInterstitialAd in the
                // content callback fetches the next one.
                interstitialAd = null
            } else {
                openRecording(recording)
            }
        }
    }

    private fun handleIconLongClick(holder: ItemViewHolder, view: View): Boolean {
        val recording = view.tag as RecordingItem
        selectionMode = true
        fragment.showSelectionBar()
        selectItem(holder, recording)
        return true
    }

    private fun toggleItemSelection(holder: ItemViewHolder, item: RecordingItem) {
        // Deselecting the last selected item leaves selection mode entirely, which hides the bar
        // and redraws all rows.
        if (item.isSelected()) {
            deselectItem(holder, item)
            if (selectedItems.isEmpty()) {
                exitSelectionMode()
            }
        } else {
            selectItem(holder, item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Depends only on gridMode, so all rows share one type at a time.
        return if (gridMode) 1 else 0
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = getItem(position).id()

    private fun openRecording(item: RecordingItem) {
        // Videos go to an external viewer through ACTION_VIEW; any other file is handed to
        // StorageUtils2.openFile.
        if (isVideoFile(activity, item.path())) {
            try {
                val shareInfo =
                    when {
                        StorageUtils2.isContentUri(item.path()) -> {
                            val uri = Uri.parse(item.path())
                            val mimeType = activity.contentResolver.getType(uri)
                            ShareInfoFactory.create(uri, mimeType ?: "video/*")
                        }
                        else -> {
                            val file = File(item.path())
                            val uri = FileProvider.getUriForFile(activity,
                                "com.garvabex.secretvideorecorderhd.genericProvider", file)
                            ShareInfoFactory.create(uri, "video/mp4")
                        }
                    }

                val intent = Intent(Intent.ACTION_VIEW, shareInfo.uri)
                // The read grant lets the receiving app open the content or FileProvider URI
                // without holding its own storage permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(shareInfo.uri, shareInfo.type)
                activity.startActivity(intent)
                // Reached only after startActivity returns; if anything above throws, these two
                // calls are skipped.
                HardwareKeySettings.enableVolumeKeys(false)
                HardwareKeySettings.enablePowerKey(false)
            } catch (e: Exception) {
                // Covers, for example, no app able to view the URI or a path outside the
                // FileProvider's configured roots; the failure is recorded and nothing is shown to
                // the user.
                Crashlytics.instance().recordException(e)
            }
        } else {
            StorageUtils2.openFile(activity, item.path())
        }
    }

    private fun isVideoFile(context: Context, filePath: String?): Boolean {
        // Null or empty paths never count as video.
        if (filePath.isNullOrEmpty()) return false

        return when {
            StorageUtils2.isContentUri(filePath) -> {
                val uri = filePath.toUri()
                val mimeType = context.contentResolver.getType(uri)
                // Only an exact "video/mp4" type counts; another video type such as "video/webm"
                // returns false.
                mimeType == "video/mp4"
            }
            else -> {
                // Plain paths are judged by extension alone, ignoring case, e.g. "/a/b/REC1.MP4"
                // gives true.
                val extension = getExtension(filePath)
                extension.endsWith(".mp4", ignoreCase = true)
            }
        }
    }

    /**
     * Only flips the flag and returns the new mode; it requests no rebind, so the layout changes
     * when rows are next bound.
     */
    fun toggleGridMode(): Boolean {
        gridMode = !gridMode
        return gridMode
    }

    /**
     * Collects all ids first, deletes every file or document, then removes the ids in one
     * view-model call; a file that fails to delete still has its id removed.
     */
    fun deleteItems(itemsToRemove: List<RecordingItem>, showToast: Boolean) {
        val ids = ArrayList<Long>(itemsToRemove.size)
        itemsToRemove.forEach { ids.add(it.id()) }
        itemsToRemove.forEach { deleteFile(it) }
        viewModel.deleteRecordings(ids)
        if (showToast && !activity.isFinishing)
            Toast.makeText(activity, activity.getString(AppStringIds.toast_file_delete), Toast.LENGTH_SHORT).show()
    }

    fun deleteItem(item: RecordingItem, showToast: Boolean) {
        deleteFile(item)
        viewModel.deleteRecordings(listOf(item.id()))
        if (!activity.isFinishing && showToast)
            Toast.makeText(activity, activity.getString(AppStringIds.toast_file_delete), Toast.LENGTH_SHORT).show()
    }

    private fun deleteFile(item: RecordingItem) {
        // A null path deletes nothing; content URIs go through DocumentFile, plain paths through
        // File, and only targets that exist are deleted, with the result ignored.
        item.path()?.let { path ->
            if (StorageUtils2.isContentUri(path)) {
                val df = DocumentFile.fromSingleUri(activity, path.toUri())
                df?.takeIf { it.exists() }?.delete()
            } else {
                val file = File(path)
                if (file.exists()) file.delete()
            }
        }
    }

    /**
     * selectedItems itself is passed, not a copy; it is trimmed by updateItems once a list without
     * these items arrives.
     */
    fun deleteSelectedItems() {
        deleteItems(selectedItems, true)
    }

    fun updateItems(newItems: MutableList<RecordingItem>) {
        // The diff must be computed while items still holds the old list, since the callbacks read
        // it; items is replaced only afterward.
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return items.size
            }

            override fun getNewListSize(): Int {
                return newItems.size
            }

            override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                // Rows match by id; the content check below then decides whether a matched row
                // needs rebinding.
                return items[oldPosition].id() == newItems[newPosition].id()
            }

            override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                val oldItem = items[oldPosition]
                val newItem = newItems[newPosition]
                // Compares every stored field plus the selected flag, so a change in selection
                // alone rebinds the row.
                return oldItem.name() == newItem.name() &&
                        oldItem.path() == newItem.path() &&
                        oldItem.duration() == newItem.duration() &&
                        oldItem.dateAdded() == newItem.dateAdded() &&
                        oldItem.status() == newItem.status() &&
                        oldItem.type() == newItem.type() &&
                        oldItem.flags() == newItem.flags() &&
                        oldItem.isSelected() == newItem.isSelected()
            }
        })

        // Assigned before dispatching, so binds triggered by the dispatched updates read the new
        // list.
        this.items = newItems.toMutableList()
        diff.dispatchUpdatesTo(this)
        // Drops selections whose items are gone, matched by RecordingItem equality, before the
        // count is refreshed.
        selectedItems.retainAll(items)
        fragment.selectionCountView()
            .setText("${selectedItems.size} ${if (selectedItems.size == 1) "item" else "items"}")

        if (items.isEmpty()) {
            fragment.showEmptyView()
        } else {
            fragment.hideEmptyView()
        }
    }

    fun selectItem(holder: ItemViewHolder, item: RecordingItem) {
        holder.cardView.setBackgroundColor(ContextCompat.getColor(activity, ColorResources.cell_highlight_color))
        item.setSelected(true)
        // The contains check keeps selectedItems free of duplicates when a selected row is bound
        // or long-pressed again.
        if (!selectedItems.contains(item))
            selectedItems.add(item)

        // The singular is used only for exactly one, e.g. "1 item" but "0 items" and "3 items".
        fragment.selectionCountView().text = "${selectedItems.size} ${if (selectedItems.size == 1) "item" else "items"}"
    }

    private fun deselectItem(holder: ItemViewHolder, item: RecordingItem) {
        holder.cardView.setBackgroundColor(ContextCompat.getColor(activity, ColorResources.list_cell_background))

        item.setSelected(false)
        selectedItems.remove(item)
        fragment.selectionCountView().text = "${selectedItems.size} ${if (selectedItems.size == 1) "item" else "items"}"
    }

    /**
     * Clears the list and the mode flag before calling resetSelectionMode, so that call skips its
     * selection branch and only redraws; in any other order the two methods would keep calling
     * each other.
     */
    fun exitSelectionMode() {
        fragment.hideSelectionBar()
        selectedItems.clear()
        selectionMode = false
        resetSelectionMode()
    }

    /**
     * Sets every flag and rebuilds selectedItems from items, so the list holds no duplicates; the
     * full redraw applies the highlights.
     */
    fun selectAll() {
        items.forEach { it.setSelected(true) }
        selectedItems.clear()
        selectedItems.addAll(items)
        notifyDataSetChanged()
        fragment.selectionCountView().text = "${selectedItems.size} ${if (selectedItems.size == 1) "item" else "items"}"
    }

    /**
     * Outside selection mode this only redraws; inside it, it clears all flags, leaves the mode,
     * then redraws.
     */
    fun resetSelectionMode() {
        if (selectionMode) {
            deselectAll()
            exitSelectionMode()
        }
        notifyDataSetChanged()
    }

    private fun deselectAll() {
        items.forEach { it.setSelected(false) }
        selectedItems.clear()
        notifyDataSetChanged()
    }

    private fun getItem(position: Int): RecordingItem = items[position]

    private fun formatFileSize(path: String?): String? {
        path ?: return null
        val rawSize = StorageUtils2.fileSize(activity, path)
        if (rawSize == 0L) return null
        return Formatter.formatFileSize(activity, rawSize)
    }

    // Returns true when the item cannot be opened; a missing file also shows the damaged-file dialog
    private fun checkFileExists(item: RecordingItem): Boolean {
        // A finishing activity blocks the action with no dialog; a null path counts as present, so
        // the caller goes on to open it.
        if (activity.isFinishing) return true
        val path = item.path() ?: return false
        return if (StorageUtils2.isContentUri(path)) {
            val df = DocumentFile.fromSingleUri(activity, path.toUri())
            // A null DocumentFile counts as missing, the same as exists() returning false.
            val notExists = df?.exists() != true
            if (notExists) showDamagedFileDialog(item)
            notExists
        } else {
            val file = File(path)
            val notExists = !file.exists()
            if (notExists) showDamagedFileDialog(item)
            notExists
        }
    }

    private fun showDamagedFileDialog(item: RecordingItem) {
        // Kept so dismissErrorDialog can close it; the dismiss listener drops the reference once
        // the dialog closes.
        errorDialog = MaterialAlertDialogBuilder(activity)
            .setTitle(AppStringIds.damaged_file)
            .setMessage(AppStringIds.damaged_file_description)
            .setPositiveButton(AppStringIds.ok, null)
            .show()
        errorDialog?.setOnDismissListener { clearErrorDialog() }
    }

    private fun clearErrorDialog() {
        errorDialog = null
    }

    fun dismissErrorDialog() {
        // Does nothing when no dialog is held or it is already hidden.
        errorDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Cuts at the last dot, so "clip.v2.mp4" gives ".mp4", and a name with no dot gives an
     * empty string.
     */
    private fun getExtension(path: String): String {
        val dot = path.lastIndexOf(".")
        return if (dot == -1) "" else path.substring(dot)
    }

    /**
     * Passed to RecordingActionsPopup as its ServiceProvider and, with ActionListener, its
     * CompressDialogHost; neither declares members here, and each keeps the adapter.
     */
    private class MenuListener(private val adapter: FilesAdapter) : RecordingActionsPopup.ServiceProvider

    private class ActionListener(private val adapter: FilesAdapter) : RecordingActionsPopup.CompressDialogHost

    /**
     * Routes the popup's delete action back to deleteItem, so a single delete follows the same
     * file-then-view-model path.
     */
    private class DeleteListener(private val adapter: FilesAdapter) : RecordingActionsPopup.RecordingDeleter {
        override fun delete(item: RecordingItem, showToast: Boolean) {
            adapter.deleteItem(item, showToast)
        }
    }

    /**
     * Called by the lazy actionHandler, so the popup and its CloudUploadManager are created only
     * when first needed.
     */
    private fun createActionHandler(): RecordingActionsPopup =
        RecordingActionsPopup(activity, viewModel, MenuListener(this),
            VideoEditorOpener(this), ActionListener(this),
            DeleteListener(this), CloudUploadManager(activity))
}
