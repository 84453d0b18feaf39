/*
 * Backs the recordings list with a RecyclerView adapter that reads every row from DBHelper and
 * binds each RecordingItem into a list or grid card. Taps on a card open, share, rename, delete,
 * zip or upload its file. The adapter registers itself as the database's change listener, so
 * inserts, renames, deletes and drive-flag changes reload the items through refresh(), which also
 * marks rows whose Dropbox or Drive upload is still running. Multi-select state lives in
 * seletedItemList plus each item's selected flag, and the fragment's counter label is rewritten on
 * each change. Opening a file may first pass through an interstitial ad whose callbacks finish the
 * open, and zipping runs on a ZipTask whose result is added back as a new database row.
 */
package com.garvabex.secretvideorecorderhd.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.dropbox.DropboxUploader;
import com.garvabex.secretvideorecorderhd.DBHelper;
import com.garvabex.secretvideorecorderhd.DriveUploader;
import com.garvabex.secretvideorecorderhd.R;
import com.garvabex.secretvideorecorderhd.RecordingItem;
import com.garvabex.secretvideorecorderhd.RuntimeSettings;
import com.garvabex.secretvideorecorderhd.Util;
import com.garvabex.secretvideorecorderhd.util.ContentUrisKt;
import unnamed.PreferencesUtils;
import com.garvabex.secretvideorecorderhd.activities.MainActivity;
import com.garvabex.secretvideorecorderhd.fragments.FileViewerFragment;
import com.garvabex.secretvideorecorderhd.listeners.OnDatabaseChangedListener;
import unnamed.MimeTypeHelper;
import com.garvabex.secretvideorecorderhd.activities.SettingsActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.DateFormats;
import unnamed.StoragePathResolver;

public class FileViewerAdapter extends RecyclerView.Adapter<FileViewerAdapter.RecordingsViewHolder> implements OnDatabaseChangedListener {

	/**
	 * The hosting activity, cast from the constructor's Context, so any other kind of Context
	 * fails at construction; its purchase state, dialogs and UI thread are used throughout.
	 */
	public MainActivity context;
	/**
	 * The helper whose change callbacks drive refresh(); removeMultipleItem and rename assign a
	 * fresh DBHelper to this field.
	 */
	public DBHelper mDatabase;
	public LinearLayoutManager llm;
	public FileViewerFragment fragment;
	public AlertDialog alertDialog;
	public PopupWindow popupWindow;
	/**
	 * Chooses the row layout through getItemViewType: true gives view type 0 (card_view), false
	 * gives 1 (card_view_grid) with video thumbnails.
	 */
	public boolean showAsList = false;
	/**
	 * Set by a long press and cleared by disableMultiselectMode; while true, taps on a card toggle
	 * its selection instead of opening the file or the popup.
	 */
	public boolean multipleSelectMode = false;
	/**
	 * Raw list of RecordingItem objects, replaced wholesale by each refresh().
	 */
	public List items;
	/**
	 * Selected items in the order they were picked; the contains() checks keep it free of
	 * duplicates, and its size feeds the counter label.
	 */
	public List seletedItemList = new ArrayList();
	public DriveUploader driveUploader;
	public DropboxUploader dropboxUploader;
	/**
	 * Static thumbnail cache keyed by item name rather than path, shared by every adapter
	 * instance; entries are only added here, never removed.
	 */
	public static Map<String, Bitmap> bitmapMap = new HashMap<>();
	/**
	 * Null until an ad has loaded; the tap handler shows it only when non-null.
	 */
	public InterstitialAd interstitialAd;
	/**
	 * The item tapped when the interstitial was shown, opened by the ad callbacks once the ad
	 * closes or fails to show.
	 */
	public RecordingItem adItem;
	/**
	 * Last password typed for a zip, prefilled the next time the password dialog opens.
	 */
	public String filePassword = "";
	/**
	 * Path of the item whose popup is open, turned from a content URI into a file path when
	 * possible; null means it couldn't be resolved, which hides the actions that need a real file.
	 */
	public String uriFilePath = null;

	/**
	 * Loads all rows synchronously and starts an ad load; the listener is registered before the
	 * first read so any later change triggers refresh().
	 */
	public FileViewerAdapter(Context context, LinearLayoutManager llm, FileViewerFragment fragment) {
		super();
		this.context = (MainActivity) context;
		mDatabase = new DBHelper(this.context);
		mDatabase.setOnDatabaseChangedListener(FileViewerAdapter.this);
		items = mDatabase.getAllItems();
		this.llm = llm;
		this.fragment = fragment;
		loadAds();
	}

	/**
	 * Each of the two windows is checked on its own, so a null or hidden one is simply skipped.
	 */
	public void dismissDialog() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Skipped entirely for purchasing users, so interstitialAd stays null for them and files open
	 * directly. Both display callbacks request the next ad before opening adItem, so a new ad is
	 * loading after every display attempt.
	 */
	private void loadAds() {
		if(context.isPurchased()){
			return;
		}
		FullScreenContentCallback fullScreenContentCallback=new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
				loadAds();
				openFile(adItem);

				// Stores when the ad was closed, as a date string in the DateFormats default
				// pattern, in preferences.
				DateFormat dateFormat = new SimpleDateFormat(DateFormats.DEFAULT_PATTERN, StoragePathResolver.getLocale(context));
				String formattedDate = dateFormat.format(new Date());
				PreferencesUtils.getPreferences(context).edit().putString("INTERSTITIAL_AD_OPEN_TIME_IN_SETTINGS", formattedDate).apply();
			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				// The ad could not be shown, so the tapped file is opened straight away.
				loadAds();
				openFile(adItem);
			}
		};
		try {
			// On a load failure interstitialAd keeps whatever value it had; a loaded ad gets the
			// callback above attached before it can be shown.
			InterstitialAd.load(fragment.getContext(), fragment.getContext().getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(InterstitialAd ad) {
					interstitialAd = ad;
					interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
				}
			});
		} catch (Exception e) {
			// Any failure while building the request is only printed; the list keeps working
			// without ads.
			e.printStackTrace();
		}
	}

	public void setDriveUploader(DriveUploader driveUploader) {
		this.driveUploader = driveUploader;
	}

	/**
	 * Zips one recording off the main thread: onPreExecute shows the activity's compress dialog,
	 * doInBackground writes the archive, and onPostExecute either stores the zip as a new row or
	 * shows a failure toast, then hides the dialog. The single argument is the password; the
	 * dialogs pass either the typed text or an empty string.
	 */
	public class ZipTask extends AsyncTask<String, Void, Boolean> {
		private RecordingItem item;
		private String zipFileName;
		private String zipFilePath;

		public ZipTask(RecordingItem item) {
			this.item = item;
		}

		@Override
		protected Boolean doInBackground(String... passwords) {
			return createZipFile(item, passwords[0]);
		}

		/**
		 * Writes the zip beside the source by swapping the extension: '/rec/clip.mp4' gives
		 * '/rec/clip.zip' and the row name 'clip.zip'. A path or name with no dot makes substring
		 * throw, which is recorded and reported as false.
		 */
		private boolean createZipFile(RecordingItem item, String password) {
			try {
				String videoFilePath = item.getFilePath();
				String videoFileName = item.getName();
				zipFilePath = videoFilePath.substring(0, videoFilePath.lastIndexOf('.'));
				zipFilePath = zipFilePath + ".zip";
				ZipArchive.zip(videoFilePath, zipFilePath, password);
				zipFileName = videoFileName.substring(0, videoFileName.lastIndexOf('.'));
				zipFileName = zipFileName + ".zip";
				return true;
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The zip row is stored with length 0, so its card shows no duration; the compress
			// dialog is hidden on both outcomes.
			if (result) {
				addZipVideoToDatabase(zipFileName, zipFilePath, 0L);
			} else if (!context.isFinishing()) {
				Toast.makeText(context, "Compression failed", Toast.LENGTH_SHORT).show();
			}
			MainActivity activity = (MainActivity) context;
			activity.hideCompressDialog();
		}

		@Override
		protected void onPreExecute() {
			MainActivity activity = (MainActivity) context;
			activity.showCompressDialog();
		}
	}

	/**
	 * Fills one card with upload badges, selection highlight, name, size, duration, date, icon or
	 * thumbnail and upload spinner, then wires its taps. Duration is split from milliseconds:
	 * 125000 ms gives minutes 2 and seconds 125 - 120 = 5, shown as '02:05'; minutes past 99 print
	 * with more digits, and a length of 0 leaves the field blank.
	 */
	@Override
	public void onBindViewHolder(final RecordingsViewHolder holder, final int position) {
		final RecordingItem item = getItem(position);
		long itemDuration = item.getLength();
		long minutes = TimeUnit.MILLISECONDS.toMinutes(itemDuration);
		long seconds = TimeUnit.MILLISECONDS.toSeconds(itemDuration) -
				TimeUnit.MINUTES.toSeconds(minutes);
		if (item.getIsSavedInDrive() == 1) {
			holder.driveIcon.setVisibility(View.VISIBLE);
		} else {
			holder.driveIcon.setVisibility(View.GONE);
		}
		if (item.getIsSavedInDropbox() == 1) {
			holder.dropboxIcon.setVisibility(View.VISIBLE);
		} else {
			holder.dropboxIcon.setVisibility(View.GONE);
		}
		// Selection is redrawn from the item's own flag because holders are reused for other
		// positions.
		if (item.isSelected()) {
			selectCell(holder, item);
		} else {
			deselectCell(holder, item);
		}
		holder.vFileName.setText(item.getName());
		// A size of 0 comes back as null and hides the label.
		String fileSize = getFileSize(item.getFilePath());
		if (fileSize != null) {
			holder.vFileSize.setText(fileSize);
			holder.vFileSize.setVisibility(View.VISIBLE);
		} else {
			holder.vFileSize.setVisibility(View.GONE);
		}

		if (itemDuration == 0) {
			holder.vLength.setText("");
		} else {
			holder.vLength.setText(String.format("%02d:%02d", minutes, seconds));
		}
		holder.vDateAdded.setText(DateUtils.formatDateTime(context, item.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR));
		// The listeners read the item back from the tag, but the holder they recolor is the one
		// captured here.
		holder.iconContainer.setTag(item);
		holder.iconContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RecordingItem item = (RecordingItem) v.getTag();
				// In selection mode a tap toggles the item, and removing the last selection leaves
				// selection mode.
				if (multipleSelectMode) {
					if (item.isSelected()) {
						deselectCell(holder, item);
						if (seletedItemList.size() < 1) {
							disableMultiselectMode();
						}
					} else {
						selectCell(holder, item);
					}
					return;
				}
				// Stops when the activity is finishing or the file is gone; in the missing-file
				// case a dialog has already been shown.
				if (isFileExit(item)) {
					return;
				}
				// Once the counter is reached the interstitial is shown first; the file opens when it is dismissed or fails to show
				int counter = PreferencesUtils.getPreferences(context).getInt("recording_counter_key", 0);
				// With a counter of 6 or more, no purchase and an ad ready, the counter is reset
				// to 0 and the ad is shown; the file opens later from the ad callbacks.
				if ( counter >= 6 && !context.isPurchased() && interstitialAd != null) {
					adItem = item;
					PreferencesUtils.getPreferences(context).edit().putInt("recording_counter_key", 0).apply();
					interstitialAd.show(fragment.getActivity());
				} else {
					openFile(item);
				}
			}
		});
		holder.iconContainer.setTag(item);
		holder.iconContainer.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				RecordingItem item = (RecordingItem) v.getTag();
				// A long press enters selection mode and selects the pressed item, even if it was
				// already selected.
				multipleSelectMode = true;
				fragment.selectToolbarVisible();
				selectCell(holder, item);
				return true;
			}
		});
		holder.llMoreItems.setTag(item);
		holder.llMoreItems.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecordingItem item = (RecordingItem) v.getTag();
				if (multipleSelectMode) {
					if (item.isSelected()) {
						deselectCell(holder, item);
						if (seletedItemList.size() < 1) {
							disableMultiselectMode();
						}
					} else {
						selectCell(holder, item);
					}
					return;
				}
				if (isFileExit(item)) {
					return;
				}
				// The bound position is passed along, though the popup's actions work only from
				// the item.
				showPopup(context, v, item, position);
			}
		});
		// The extension without its dot names a drawable, so 'clip.mp4' looks up 'mp4'; 0 means no
		// such drawable and falls back to icon_file.
		int resourseID = 0;

		if (item.getName() != null) {
			String fileExt = getExtension(item.getName());
			fileExt = fileExt.replace(".", "");
			resourseID = Util.getResourseId(context, fileExt, "drawable", context.getPackageName());
		}

		// Grid mode shows a thumbnail for .mp4 paths and for all content URIs, built once per name
		// and cached; a null thumbnail isn't cached, so it is retried on each bind.
		if (!showAsList && isMP4File(item.getFilePath())) {
			Bitmap bitmap = bitmapMap.get(item.getName());
			if (bitmap == null) {
				bitmap = Util.createVideoThumbnail(context, item.getFilePath());
				if (bitmap != null) {
					bitmapMap.put(item.getName(), bitmap);
				}
			}
			holder.icon.setImageBitmap(bitmap);
			holder.iconContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.grid_bg_black_radius));
			holder.playButton.setVisibility(View.VISIBLE);
		} else {
			if (resourseID == 0) {
				holder.icon.setImageResource(R.drawable.icon_file);
			} else {
				holder.icon.setImageResource(resourseID);
			}
			// List mode leaves the container background and play button as the list layout defines
			// them.
			if (!showAsList) {
				holder.iconContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.grid_bg_radius));
				holder.playButton.setVisibility(View.GONE);
			}
		}
		// The running flag is set by refresh() for rows whose upload is still in progress.
		if (item.getIsUploadRunning() == 1) {
			//show progress bar
			holder.uploadingSpinner.setVisibility(View.VISIBLE);
		} else {
			holder.uploadingSpinner.setVisibility(View.GONE);
		}
	}

	/**
	 * MP4 files and content URIs go to an external viewer as video/mp4 with read permission
	 * granted; plain paths are wrapped through the '.genericProvider' FileProvider authority,
	 * which has to match the provider declared for the app. After launching, the volume and power
	 * key flags in RuntimeSettings are switched off. Other file types go to Util.openFile.
	 */
	private void openFile(RecordingItem item) {
		if (isMP4File(item.getFilePath())) {
			try {
				final Uri uri;
				if (ContentUrisKt.isContentUri(item.getFilePath())) {
					uri = Uri.parse(item.getFilePath());
				} else {
					File newFile = new File(item.getFilePath());
					uri = FileProvider.getUriForFile(this.context, this.context.getApplicationContext().getPackageName() + ".genericProvider", newFile);
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(uri, "video/mp4");
				context.startActivity(intent);
				RuntimeSettings.INSTANCE.setVolumeKeysActive(false);
				RuntimeSettings.INSTANCE.setPowerKeyActive(false);
			} catch (Exception ex) {
				// A failure here, such as no app handling the intent or a path outside the
				// provider's roots, is recorded and the tap does nothing visible.
				FirebaseCrashlytics.getInstance().recordException(ex);
			}
		} else {
			Util.openFile(context, item.getFilePath());
		}
	}

	/**
	 * Returns a formatted size string, or null when Util reports 0 so the caller can hide the
	 * label.
	 */
	private String getFileSize(String filePath) {
		long size = Util.getFileSize(context, filePath);
		if (size == 0) {
			return null;
		} else {
			return Formatter.formatFileSize(context, size);
		}
	}

	/**
	 * Deletes the file and row of every selected item; the selection list itself is not cleared
	 * here.
	 */
	public void removeMultipleItemWithMessage() {
		removeMultipleItem(seletedItemList, true);
	}

	/**
	 * Highlights the card, flags the item and adds it once; the label reads 'item' only for
	 * exactly one, so 0 and 2 both read 'items'.
	 */
	private void selectCell(RecordingsViewHolder holder, RecordingItem recordingItem) {
		holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.cell_highlight_color));
		recordingItem.setSelected(true);
		if (!seletedItemList.contains(recordingItem)) {
			seletedItemList.add(recordingItem);
		}
		if (seletedItemList.size() == 1) {

			fragment.itemCounter.setText(String.valueOf(seletedItemList.size()) + " item");
		} else {

			fragment.itemCounter.setText(String.valueOf(seletedItemList.size()) + " items");
		}
	}

	/**
	 * Removing an item that isn't in the list changes nothing but the color, flag and label.
	 */
	private void deselectCell(RecordingsViewHolder holder, RecordingItem recordingItem) {
		holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.cell_background));
		recordingItem.setSelected(false);
		seletedItemList.remove(recordingItem);
		if (seletedItemList.size() == 1) {

			fragment.itemCounter.setText(String.valueOf(seletedItemList.size()) + " item");
		} else {

			fragment.itemCounter.setText(String.valueOf(seletedItemList.size()) + " items");
		}
	}

	/**
	 * Selects every loaded item and rebinds all rows so each picks up its highlight from its flag.
	 */
	public void selectAllCell() {
		for (int index = 0; index < items.size(); index++) {
			RecordingItem currentItem = (RecordingItem) items.get(index);
			currentItem.setSelected(true);
			if (!seletedItemList.contains(currentItem)) {
				seletedItemList.add(currentItem);
			}
		}
		notifyDataSetChanged();
		if (seletedItemList.size() == 1) {

			fragment.itemCounter.setText(String.valueOf(seletedItemList.size()) + " item");
		} else {

			fragment.itemCounter.setText(String.valueOf(seletedItemList.size()) + " items");
		}
	}

	/**
	 * Clears all flags and the list but leaves the counter label as it was.
	 */
	public void deselectAllCell() {
		for (int index = 0; index < items.size(); index++) {
			RecordingItem currentItem = (RecordingItem) items.get(index);
			currentItem.setSelected(false);
		}
		seletedItemList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the suffix from the last dot, dot included: 'clip.mp4' gives '.mp4' and 'clip' gives
	 * ''. The checks below compare it case-sensitively.
	 */
	private String getExtension(String filename) {
		int i = filename.lastIndexOf(".");
		if (i == -1) {
			return "";
		}
		return filename.substring(i);
	}

	private boolean isZipFile(String filePath) {
		String ext = getExtension(filePath);
		if (ext.equals(".zip")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Content URIs count as video whatever their real type.
	 */
	private boolean isMP4File(String filePath) {
		if (ContentUrisKt.isContentUri(filePath)) {
			return true;
		}
		String ext = getExtension(filePath);
		if (ext.equals(".mp4")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only informs the user; the OK button just closes the dialog and the item stays listed.
	 */
	private void showFileNotExistDialog(final RecordingItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BetaloAlertDialogStyle);
		builder.setTitle(R.string.damaged_file);
		builder.setMessage(R.string.damaged_file_description);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		builder.show();
	}

	/**
	 * Returns true when the caller must stop: the activity is finishing, or the file is missing,
	 * in which case the damaged-file dialog has been shown. A null path returns false and lets the
	 * caller carry on.
	 */
	private boolean isFileExit(RecordingItem item) {
		if (context.isFinishing()) {
			return true;
		}
		if (item.getFilePath() == null) {
			return false;
		}
		if (ContentUrisKt.isContentUri(item.getFilePath())) {
			// Content URIs are checked through the document provider because File can't see them;
			// a null DocumentFile counts as missing.
			DocumentFile documentFile = DocumentFile.fromSingleUri(context, Uri.parse(item.getFilePath()));
			boolean fileNotExits = (documentFile == null || !documentFile.exists());
			if (fileNotExits) {
				showFileNotExistDialog(item);
			}
			return fileNotExits;
		} else {
			File file = new File(item.getFilePath());
			if (item.getFilePath() == null || !file.exists()) {
				showFileNotExistDialog(item);
				return true;
			}
			return false;
		}
	}

	/**
	 * View type 0 inflates the list card and anything else the grid card, matching
	 * getItemViewType.
	 */
	@Override
	public RecordingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView;
		if (viewType == 0) {
			itemView = LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.card_view, parent, false);
		} else {
			itemView = LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.card_view_grid, parent, false);
		}
		return new RecordingsViewHolder(itemView);
	}

	/**
	 * Shows or hides the fragment's empty view each time RecyclerView asks for the count.
	 */
	@Override
	public int getItemCount() {
		if (items.size() == 0) {
			fragment.showEmptyView();
		} else {
			fragment.hideEmptyView();
		}
		return items.size();
	}

	public RecordingItem getItem(int position) {
		return (RecordingItem) items.get(position);
	}

	/**
	 * Linear search by id; returns null when no loaded item matches.
	 */
	public RecordingItem getItemById(int fileId) {
		RecordingItem durItem = null;
		for (Object mItem : items) {
			RecordingItem recordingItem = (RecordingItem) mItem;
			if (recordingItem.getId() == fileId) {
				durItem = recordingItem;
				break;
			}
		}
		return durItem;
	}

	/**
	 * May be called off the main thread, so the reload is posted to it; nothing happens while the
	 * fragment is stopped, and an open selection is dropped.
	 */
	@Override
	public void onNewDatabaseEntryAdded() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!fragment.isStopped) {
					refresh();
					if (multipleSelectMode) {
						disableMultiselectMode();
					}
				}
			}
		});
	}

	/**
	 * Restores the normal toolbar, empties the selection and reloads the rows.
	 */
	public void disableMultiselectMode() {
		fragment.normalToolbarVisible();
		seletedItemList.clear();
		multipleSelectMode = false;
		refresh();
	}

	@Override
	public void onDatabaseEntryRenamed() {
		refresh();
	}

	@Override
	public void onDataDeleted() {
		refresh();
	}

	@Override
	public void onDriveFlagUpdated() {
		refresh();
	}

	/**
	 * Reloads all rows, then flags those currently uploading so onBindViewHolder shows their
	 * spinner. Both uploaders are checked only while the fragment has a service; the Dropbox
	 * uploader is re-read from that service on each call. The flags are set before
	 * notifyDataSetChanged so the rebind draws them.
	 */
	public void refresh() {
		items = mDatabase.getAllItems();
		if (fragment.getService() != null) {
			dropboxUploader = fragment.getService().dropboxUploader;
			if (dropboxUploader.isUploadRunning()) {
				RecordingItem item = getItemById(dropboxUploader.getFileId());
				if (item != null) {
					item.setIsUploadRunning(1);
				}

			}
			if (driveUploader != null) {
				if (driveUploader.isUploadRunning()) {
					RecordingItem item = getItemById(driveUploader.getFileId());
					if (item != null) {
						item.setIsUploadRunning(1);
					}

				}
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Holds the views of either card layout, looked up once per holder so binding doesn't repeat
	 * the searches.
	 */
	public static class RecordingsViewHolder extends RecyclerView.ViewHolder {

		public TextView vLength, vDateAdded;
		public View cardView;
		public View llMoreItems;
		public ImageView driveIcon, dropboxIcon;
		public ImageView icon;
		public View iconContainer;
		public ImageView playButton;
		public TextView vFileSize, vFileName;
		public ProgressBar uploadingSpinner;

		public RecordingsViewHolder(View v) {
			super(v);
			vLength = (TextView) v.findViewById(R.id.file_length_text);
			vDateAdded = (TextView) v.findViewById(R.id.file_date_added_text);
			cardView = v.findViewById(R.id.card_view);
			llMoreItems = v.findViewById(R.id.ll_right_more_items);
			driveIcon = (ImageView) v.findViewById(R.id.drive_image);
			dropboxIcon = (ImageView) v.findViewById(R.id.dropbox_image);
			icon = (ImageView) v.findViewById(R.id.imageView);
			iconContainer = v.findViewById(R.id.icon_container);
			playButton = (ImageView) v.findViewById(R.id.play_button);
			vFileSize = (TextView) v.findViewById(R.id.file_size_text);
			vFileName = (TextView) v.findViewById(R.id.file_name_text);
			uploadingSpinner = (ProgressBar) v.findViewById(R.id.uploading_spinner);
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (showAsList) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Only flips the flag and returns the new value; rows take the new layout once the caller
	 * rebinds them.
	 */
	public boolean toggleItemViewType() {
		showAsList = !showAsList;
		return showAsList;
	}

	/**
	 * Util.deleteFile removes the file and the row with this id; the toast is skipped when not
	 * asked for or when the activity is finishing.
	 */
	public void removeWithMessage(RecordingItem item, boolean showMessage) {
		Util.deleteFile(context, item.getFilePath(), mDatabase, item.getId());
		if (!context.isFinishing() && showMessage) {
			Toast.makeText(context, context.getString(R.string.toast_file_delete), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Deletes each item's file, through DocumentFile for content URIs and File otherwise, and
	 * removes its row even when the file was already gone or its path is null.
	 */
	public void removeMultipleItem(List items, boolean showMessage) {
		mDatabase = new DBHelper(context);
		for (int index = 0; index < items.size(); index++) {
			if (ContentUrisKt.isContentUri(((RecordingItem) items.get(index)).getFilePath())) {
				DocumentFile documentFile = DocumentFile.fromSingleUri(context, Uri.parse(((RecordingItem) items.get(index)).getFilePath()));
				if (documentFile != null && documentFile.exists()) {
					documentFile.delete();
				}
			} else {
				if (((RecordingItem) items.get(index)).getFilePath() != null) {
					File mFile = new File(((RecordingItem) items.get(index)).getFilePath());
					if (mFile.exists()) {
						mFile.delete();
					}
				}
			}
			mDatabase.removeItemWithId(((RecordingItem) items.get(index)).getId());
		}
	}

	/**
	 * Renames within the same folder: '/rec/clip.mp4' with 'new.mp4' becomes '/rec/new.mp4'. It
	 * refuses when a regular file already has that path or the database already holds the name.
	 * The row is updated only when File.renameTo succeeds, and a failed rename shows no message.
	 */
	private void rename(RecordingItem item, String mFileName) {

		String mFilePath = item.getFilePath().substring(0, item.getFilePath().lastIndexOf('/'));
		mFilePath += "/" + mFileName;
		File f = new File(mFilePath);

		if (f.exists() && !f.isDirectory() || mDatabase.isItemExist(mFileName)) {

			if (!context.isFinishing()) {
				Toast.makeText(context, context.getString(R.string.toast_file_exists), Toast.LENGTH_SHORT).show();
			}
		} else {

			File oldFile = new File(item.getFilePath());
			boolean success = oldFile.renameTo(f);
			if (success) {

				mDatabase = new DBHelper(context);
				mDatabase.renameItem(item, mFileName, mFilePath);
			}
		}
	}

	private void openWithVideoEditor(RecordingItem item) {
		context.openVideoEditorActivity(item.getFilePath(), item.getName());
	}

	/**
	 * Content URIs are shared as-is with the resolver's type; file paths go through the
	 * FileProvider with a type from MimeTypeHelper. The read grant lets the receiving app open the
	 * URI.
	 */
	private void shareFileDialog(RecordingItem item) {
		Intent shareIntent = new Intent();
		Uri shareUri;
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.setAction(Intent.ACTION_SEND);
		String mimeType;
		if (ContentUrisKt.isContentUri(item.getFilePath())) {
			shareUri = Uri.parse(item.getFilePath());
			mimeType = context.getContentResolver().getType(shareUri);
		} else {
			mimeType = MimeTypeHelper.getMimeType(item.getFilePath(), false);
			shareUri = FileProvider.getUriForFile(context, context.getPackageName() + ".genericProvider", new File(item.getFilePath()));
		}
		shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
		shareIntent.setType(mimeType);
		context.startActivity(Intent.createChooser(shareIntent, context.getText(R.string.send_to)));
	}

	/**
	 * The name is split at its last dot so only the stem is edited: 'clip.mp4' puts 'clip' in the
	 * field and shows '.mp4' apart, then re-appends it. A name starting with its only dot, like
	 * '.hidden', keeps the whole name in the field, and blank input is ignored.
	 */
	private void renameFileDialog(final RecordingItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BetaloAlertDialogStyle);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_rename_file, null);
		final String filePathLoc = item.getName();
		int lastDot = filePathLoc.lastIndexOf(".");
		final String file_name = lastDot > 0 ? filePathLoc.substring(0, lastDot) : filePathLoc;
		final EditText input = (EditText) dialogView.findViewById(R.id.new_name);
		input.setText(file_name);
		input.setSelection(file_name.length());
		final TextView originalName = (TextView) dialogView.findViewById(R.id.extension);
		originalName.setText(getExtension(item.getName()));
		builder.setTitle(context.getString(R.string.rename_file));
		builder.setCancelable(true);
		builder.setPositiveButton(context.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							String value = input.getText().toString().trim();
							if (!TextUtils.isEmpty(value)) {
								value += getExtension(item.getName());
								rename(item, value);
							}
						} catch (Exception e) {
							FirebaseCrashlytics.getInstance().recordException(e);
						}
						dialog.cancel();
					}
				});
		builder.setNegativeButton(context.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setView(dialogView);
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * A failure while deleting is recorded and the dialog still closes.
	 */
	private void deleteFileDialog(final RecordingItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BetaloAlertDialogStyle);
		builder.setTitle(context.getString(R.string.dialog_title_delete));
		builder.setMessage(context.getString(R.string.dialog_text_delete));
		builder.setCancelable(true);
		builder.setPositiveButton(context.getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							removeWithMessage(item, true);
						} catch (Exception e) {
							FirebaseCrashlytics.getInstance().recordException(e);
						}
						dialog.cancel();
					}
				});
		builder.setNegativeButton(context.getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Lists the name and path; the positive button goes on to share the file.
	 */
	private void fileInfo(final RecordingItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BetaloAlertDialogStyle);
		builder.setTitle(R.string.file_location);
		String messageStr = context.getString(R.string.file_name) + " : " + item.getName() + "\n";
		messageStr += context.getString(R.string.file_location) + " : " + item.getFilePath();
		builder.setMessage(messageStr);
		builder.setPositiveButton(R.string.dialog_file_info_ok_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				shareFileDialog(item);
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Compress starts zipping at once with an empty password argument; the other button asks for a
	 * password first.
	 */
	private void compressFileDialog(final RecordingItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BetaloAlertDialogStyle);
		builder.setTitle(R.string.dialog_file_compress);
		builder.setMessage(R.string.want_to_set_password);
		builder.setPositiveButton(R.string.compress, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				new ZipTask(item).execute("");
			}
		});

		builder.setNegativeButton(R.string.set_password, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				createPasswordToProtectDialog(item);
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Prefills the last password; the trimmed text is remembered in filePassword and handed to
	 * ZipTask.
	 */
	private void createPasswordToProtectDialog(final RecordingItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BetaloAlertDialogStyle);
		LayoutInflater li = LayoutInflater.from(context);
		builder.setTitle(R.string.set_password);
		builder.setMessage(R.string.create_password_to_protect_file);
		View promptsView = li.inflate(R.layout.password_protect, null);
		final EditText inputPassword = (EditText) promptsView.findViewById(R.id.Et_password);
		inputPassword.setText(filePassword);
		inputPassword.setFocusable(true);
		inputPassword.setGravity(Gravity.CENTER);
		builder.setCancelable(true);
		builder.setPositiveButton(context.getString(R.string.compress_with_password),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						filePassword = inputPassword.getText().toString().trim();
						new ZipTask(item).execute(filePassword);
					}
				});
		builder.setView(promptsView);
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * A null name or path adds nothing; insert errors are only printed.
	 */
	public void addZipVideoToDatabase(String zipFileName, String zipFilePath, long videolength) {
		if (zipFileName != null && zipFilePath != null) {
			try {
				new DBHelper(context).addRecording(zipFileName, zipFilePath, videolength);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the per-item action menu and shows it just below the tapped view. When the item's
	 * path is a content URI it is resolved to a file path first, and that result in uriFilePath
	 * decides which actions appear.
	 */
	private void showPopup(final Context context, final View imageview, final RecordingItem recordingItem, final int position) {
		// Initialize a new instance of LayoutInflater service
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflate the custom layout/view
		View customView = inflater.inflate(R.layout.show_popup, null, false);
		// Set the TextViews
		final TextView openWithVideoEditorTv = (TextView) customView.findViewById(R.id.tv_open_with_video_editor);
		final TextView shareFileTV = (TextView) customView.findViewById(R.id.tv_share_file);
		final TextView renameFileTv = (TextView) customView.findViewById(R.id.tv_file_rename);
		final TextView deleteFileTV = (TextView) customView.findViewById(R.id.tv_file_delete);
		final TextView uploadFileTV = (TextView) customView.findViewById(R.id.tv_upload_file);
		final TextView saveToDropboxTV = (TextView) customView.findViewById(R.id.tv_save_to_dropbox);
		final TextView fileInfoTV = (TextView) customView.findViewById(R.id.tv_file_info);
		final TextView compressFileTV = (TextView) customView.findViewById(R.id.tv_file_compress);

		uriFilePath = recordingItem.getFilePath();

		if (ContentUrisKt.isContentUri(uriFilePath)) {
			uriFilePath = SettingsActivity.getPath(context, Uri.parse(uriFilePath));
		}

		// A null resolved path hides the actions that need a real file; zips can't be compressed
		// again; files that are neither mp4 nor zip lose the video editor entry.
		if (uriFilePath == null) {
			renameFileTv.setVisibility(View.GONE);
			compressFileTV.setVisibility(View.GONE);
			openWithVideoEditorTv.setVisibility(View.GONE);
		} else if (isMP4File(uriFilePath) || isZipFile(uriFilePath)) {
			if (isZipFile(uriFilePath)) {
				compressFileTV.setVisibility(View.GONE);
			}
		} else {
			openWithVideoEditorTv.setVisibility(View.GONE);
		}
		// Rename and compress are hidden on Android 10 and later; below that, content URIs still
		// can't be renamed.
		if (Util.isSystemAboveOrEqualAndroid10()) {
			renameFileTv.setVisibility(View.GONE);
			compressFileTV.setVisibility(View.GONE);
		} else {
			if (ContentUrisKt.isContentUri(recordingItem.getFilePath())) {
				renameFileTv.setVisibility(View.GONE);
			}
		}
		// Items already uploaded hide their matching upload entry.
		if (recordingItem.getIsSavedInDrive() == 1) {
			uploadFileTV.setVisibility(View.GONE);
		}
		if (recordingItem.getIsSavedInDropbox() == 1) {
			saveToDropboxTV.setVisibility(View.GONE);
		}

		// Initialize a new instance of popup window
		popupWindow = new PopupWindow(
				context
		);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		final LinearLayout.LayoutParams hparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		hparams.setMargins(0, 0, 5, 0);

		popupWindow.setFocusable(true);

		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Create a new ColorDrawable with transparent background color
		ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(back);
		popupWindow.setContentView(customView);
		// Fixed width from resources; the height wraps the menu's content.
		popupWindow.setWidth((int) this.context.getResources().getDimension(R.dimen.show_popup_width));
		int[] loc = new int[2];
		imageview.getLocationOnScreen(loc);
		// Anchored at the view's screen position and pushed down by its height so the menu starts
		// under it.
		popupWindow.showAtLocation(imageview, Gravity.NO_GRAVITY, loc[0], loc[1] + imageview.getHeight());
		View parent = (View) imageview.getParent();
		shareFileTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareFileDialog(recordingItem);
				popupWindow.dismiss();
			}
		});
		deleteFileTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteFileDialog(recordingItem);
				popupWindow.dismiss();
			}
		});
		fileInfoTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog shows the resolved path; the item gets its stored path back once the
				// dialog is built, so later actions use that one.
				String storedPath = recordingItem.getFilePath();
				if (uriFilePath != null) {
					recordingItem.setFilePath(uriFilePath);
				}
				fileInfo(recordingItem);
				recordingItem.setFilePath(storedPath);
				popupWindow.dismiss();
			}
		});
		// Without a Drive uploader set through setDriveUploader, the tap only closes the menu.
		uploadFileTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (driveUploader != null) {
					driveUploader.uploadFile(recordingItem.getFilePath(), recordingItem.getId(), true);
				}
				popupWindow.dismiss();
			}
		});
		saveToDropboxTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a bound service the tap only closes the menu.
				if (fragment.getService() != null) {
					dropboxUploader = fragment.getService().dropboxUploader;
					dropboxUploader.uploadFile(recordingItem.getFilePath(), recordingItem.getId());
				}
				popupWindow.dismiss();
			}
		});
		compressFileTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compress and rename work on a real file path, so the item's path is replaced by
				// the resolved one and not restored afterwards; both entries are hidden when that
				// path is null.
				recordingItem.setFilePath(uriFilePath);
				compressFileDialog(recordingItem);
				popupWindow.dismiss();
			}
		});
		renameFileTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recordingItem.setFilePath(uriFilePath);
				renameFileDialog(recordingItem);
				popupWindow.dismiss();
			}
		});
		openWithVideoEditorTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the stored path, which may still be a content URI, to the activity's
				// editor.
				openWithVideoEditor(recordingItem);
				popupWindow.dismiss();
			}
		});
	}

}
