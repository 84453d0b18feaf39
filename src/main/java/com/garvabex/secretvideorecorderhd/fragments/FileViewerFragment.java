/*
 * Lists the recordings held by DBHelper in a RecyclerView that switches between a one-column list
 * and a grid, and lets the user multi-select and delete them. The fragment passes itself to
 * FileViewerAdapter, which holds the items, the selection and the multi-select state; the buttons
 * here only forward to it. The chosen layout is saved in preferences under "listMode" and restored
 * in onViewCreated. Local broadcast receivers are registered in onResume and unregistered in
 * onPause, so upload and camera events refresh the list only while the fragment is resumed.
 * onStart decides whether the banner ad is shown or removed.
 */
package com.garvabex.secretvideorecorderhd.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.secretvideorecorderhd.DBHelper;
import com.garvabex.secretvideorecorderhd.R;
import com.garvabex.secretvideorecorderhd.RecordingService;
import com.garvabex.secretvideorecorderhd.Util;
import com.garvabex.secretvideorecorderhd.util.ContentUrisKt;
import unnamed.PreferencesUtils;
import com.garvabex.secretvideorecorderhd.activities.MainActivity;
import com.garvabex.secretvideorecorderhd.adapters.FileViewerAdapter;
import com.garvabex.secretvideorecorderhd.view.WrapContentLinearLayoutManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public class FileViewerFragment extends BaseFragment implements MainActivity.TabListener {

    /**
     * Argument key under which newInstance stores the tab page number.
     */
    private static final String POSITION = "position";
    public FileViewerAdapter fileViewerAdapter;
    public RecyclerView mRecyclerView;
    public View emptyContainer;
    public View switchView;
    /**
     * Index 0 is shown while the list is in list mode and index 1 while it is in grid mode, so the
     * icon offers the other layout.
     */
    public int[] images = {R.drawable.icon_grid, R.drawable.icon_list};
    public SharedPreferences preferences;
    public DBHelper database;
    public boolean isMultiSelect = false;
    public int columnCount = 2, spacing = 40;
    public boolean includeEdge = false;
    public MainActivity activity;
    public LinearLayout bottomContainer, contextToolbar;
    public RelativeLayout headerToolbar;
    public ImageView deleteButton, closeButton;
    public TextView itemCounter,toolBarTitle;
    public LinearLayout dimBackground;
    public AdView adView;
    public ImageView selectAllItems;
    /**
     * Tells the select-all button whether its next tap selects every item or clears the selection
     * and leaves multi-select mode.
     */
    public boolean isSelectAll = false;
    /**
     * True between onStop and the next onStart.
     */
    public boolean isStopped = false;

    public FileViewerFragment() {

    }

    public static FileViewerFragment newInstance(int page) {
        FileViewerFragment fragment = new FileViewerFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for showAddAfterThreeRecordings, which counts the stored recordings; onViewCreated
        // opens its own local DBHelper.
        database = new DBHelper(getContext());
        preferences = PreferencesUtils.getPreferences(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_viewer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = PreferencesUtils.getPreferences(getContext());
        activity = (MainActivity) getActivity();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyContainer = view.findViewById(R.id.emptyContainer);
        toolBarTitle = view.findViewById(R.id.title);
        DBHelper database = new DBHelper(getContext());
        // This snapshot is used only to choose between the empty view and the list below.
        List item = database.getAllItems();
        mRecyclerView.setHasFixedSize(true);
        // This reversed manager, which stacks from the end, is handed to the adapter, while the
        // RecyclerView gets its own list or grid manager further down.
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        fileViewerAdapter = new FileViewerAdapter(getActivity(), layoutManager, this);
        mRecyclerView.setAdapter(fileViewerAdapter);

        final ImageView switchButton = (ImageView) view.findViewById(R.id.switch_view);
        switchView = view.findViewById(R.id.switch_layout);
        // Taps go to the enclosing switchView, whose listener does the toggling.
        switchButton.setClickable(false);
        // Only the stored value 100 means list mode; the default 0 or 101 gives the grid, so a
        // fresh install opens in grid mode. Toggling the adapter once brings its item view type in
        // line with the restored list mode.
        if (preferences.getInt("listMode", 0) == 100) {
            fileViewerAdapter.toggleItemViewType();
            switchButton.setImageResource(images[0]);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            switchButton.setImageResource(images[1]);
            //for tablet
            if (Util.screenSize(getActivity()) >= 720) {
                mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            } else if (Util.screenSize(getActivity()) >= 600) {
                mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            } else {
                mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            }

        }


        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A true result is treated as list mode and saved as 100; false switches to the
                // grid and saves 101.
                if (fileViewerAdapter.toggleItemViewType()) {
                    switchButton.setImageResource(images[0]);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    preferences.edit().putInt("listMode", 100).apply();
                } else {
                    switchButton.setImageResource(images[1]);

                    //set size for tablet
                    if (Util.screenSize(getActivity()) >= 720) {
                        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                    } else if (Util.screenSize(getActivity()) >= 600) {
                        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    } else {
                        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    }

                    preferences.edit().putInt("listMode", 101).apply();
                }
                // Rebinds every row so the items are drawn with the view type that was just
                // toggled.
                fileViewerAdapter.notifyDataSetChanged();
            }
        });

        // A null list counts as empty; the choice is made once here, from the snapshot taken
        // above.
        if (item != null && !item.isEmpty()) {
            hideEmptyView();
        } else {
            showEmptyView();
        }

        contextToolbar = (LinearLayout) view.findViewById(R.id.contextToolbar);
        headerToolbar = (RelativeLayout) view.findViewById(R.id.header);
        deleteButton = (ImageView) view.findViewById(R.id.delete);
        closeButton = (ImageView) view.findViewById(R.id.close);
        itemCounter = (TextView) view.findViewById(R.id.itemCount);
        // Starts from the adapter's current selection size, e.g. "0 item" when nothing is
        // selected.
        itemCounter.setText(fileViewerAdapter.seletedItemList.size() + " item");
        selectAllItems = (ImageView) view.findViewById(R.id.select_all_items);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's selection list is passed so the dialog can pick a singular or
                // plural message.
                deleteFileDialog(fileViewerAdapter.seletedItemList);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileViewerAdapter.disableMultiselectMode();
            }
        });

        bottomContainer = (LinearLayout) view.findViewById(R.id.bottomContainer);
        dimBackground = (LinearLayout) view.findViewById(R.id.dim_background);
        selectAllItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First tap selects every cell; the next tap clears the selection and also exits
                // multi-select mode.
                if (!isSelectAll) {
                    isSelectAll = true;
                    fileViewerAdapter.selectAllCell();

                } else {
                    isSelectAll = false;
                    fileViewerAdapter.deselectAllCell();
                    fileViewerAdapter.disableMultiselectMode();
                }
            }
        });
        initializeApp(view);

    }

    public final void initializeApp(View view) {
        // The completion callback does nothing; ads are loaded later by
        // showAddAfterThreeRecordings.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = view.findViewById(R.id.ad_view);
    }

    public final void deleteFileDialog(final List selectedIds) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext(), R.style.BetaloAlertDialogStyle);
        alertDialog.setTitle(getContext().getString(R.string.dialog_title_delete));
        // Exactly one selected item gets the singular message; zero or several get the plural one.
        if (selectedIds.size() == 1) {
            alertDialog.setMessage(getContext().getString(R.string.dialog_text_delete));
        } else {
            alertDialog.setMessage(getContext().getString(R.string.dialog_text_delete_for_multiple));
        }

        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(
                getContext().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    // The adapter deletes its own selected items, so selectedIds only shapes the
                    // message. Any exception is reported to Crashlytics instead of crashing, and
                    // the dialog is closed either way.
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            fileViewerAdapter.removeMultipleItemWithMessage();
                            fileViewerAdapter.disableMultiselectMode();
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        dialog.cancel();
                    }


                });
        alertDialog.setNegativeButton(getContext().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }


    /**
     * INVISIBLE keeps each toolbar's space, so swapping them does not shift the layout below.
     */
    public void selectToolbarVisible() {
        contextToolbar.setVisibility(View.VISIBLE);
        headerToolbar.setVisibility(View.INVISIBLE);
    }

    public void normalToolbarVisible() {
        contextToolbar.setVisibility(View.INVISIBLE);
        headerToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * The layout switch is hidden as well, because there are no items to lay out.
     */
    public void showEmptyView() {
        emptyContainer.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        switchView.setVisibility(View.INVISIBLE);
    }

    public void hideEmptyView() {
        // GONE takes the empty placeholder out of the layout so the list gets the full space.
        emptyContainer.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        switchView.setVisibility(View.VISIBLE);
    }


    /**
     * A back press while in multi-select mode only leaves that mode and returns false, so the
     * caller should not go back; outside that mode it returns true.
     */
    public boolean canBack() {
        if (!fileViewerAdapter.multipleSelectMode) {
            return true;
        } else {
            fileViewerAdapter.disableMultiselectMode();
            return false;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removes the banner from bottomContainer and clears the field, so repeat calls do nothing and
     * showAddAfterThreeRecordings skips loading.
     */
    public void removeAd() {
        if (adView != null) {
            bottomContainer.removeView(adView);
            adView = null;
        }
    }


    /**
     * The three Dropbox receivers share the DROPBOX_ACTION filter, so each broadcast reaches all
     * of them; each reacts only to its own ACTION_TYPE extra.
     */
    public BroadcastReceiver dropboxUploadStartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String actionType = bundle.getString(RecordingService.ACTION_TYPE);
            if (RecordingService.UPLOAD_START.equals(actionType)) {
                fileViewerAdapter.refresh();
            }
        }
    };

    public BroadcastReceiver dropboxUploadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String actionType = bundle.getString(RecordingService.ACTION_TYPE);
            if (RecordingService.UPLOAD_COMPLETE.equals(actionType)) {
                fileViewerAdapter.refresh();
            }
        }
    };

    public BroadcastReceiver dropboxUploadErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String actionType = bundle.getString(RecordingService.ACTION_TYPE);
            if (RecordingService.UPLOAD_ERROR.equals(actionType)) {
                fileViewerAdapter.refresh();
                // The toast is skipped while the activity is finishing.
                if(!activity.isFinishing()) Toast.makeText(activity, activity.getString(R.string.error_to_upoload_dropbox), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Drive events arrive on one action, so a single receiver handles start, complete and error by
     * reading ACTION_TYPE; all three refresh the list.
     */
    public BroadcastReceiver driveActionListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String actionType = bundle.getString(RecordingService.ACTION_TYPE);
            if (RecordingService.UPLOAD_START.equals(actionType)) {
                fileViewerAdapter.refresh();
            } else if (RecordingService.UPLOAD_COMPLETE.equals(actionType)) {
                fileViewerAdapter.refresh();
            } else if (RecordingService.UPLOAD_ERROR.equals(actionType)) {
                fileViewerAdapter.refresh();
                if(!activity.isFinishing()) Toast.makeText(activity, activity.getString(R.string.error_to_upoload_dropbox), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * When the record tab is not on screen, the record fragment is asked to hide its camera
     * preview; while it is on screen nothing changes.
     */
    public BroadcastReceiver cameraBindListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // if app is not showing record fragment then hide the camera preview layout
            if (activity.isShowingRecordFragment()) {
                // don't make anything.
            }else {

                RecordFragment recordFragment = (RecordFragment) activity.getFragment(MainActivity.RECORDER_FRAGMENT_INDEX);
                if (recordFragment != null) {
                    recordFragment.hidePreviewScreen();
                }
            }

        }
    };

    public final void showAddAfterThreeRecordings(){

        // Returns early only while the flag is unset and at most two recordings exist. At the
        // third recording the flag is saved, so the banner keeps showing after later deletions;
        // for example a count of 2 returns, a count of 3 sets the flag and loads an ad.
        if (!preferences.getBoolean("SHOW_BANNER_AD", false) && database.getCount()<=2) return;

            preferences.edit().putBoolean("SHOW_BANNER_AD", true).apply();
        if(adView != null) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(Util.createAdRequest());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each registration is undone in onPause, so no receiver stays registered once the
        // fragment leaves the resumed state.
        localBroadcastManager.registerReceiver(dropboxUploadStartReceiver, new IntentFilter(RecordingService.DROPBOX_ACTION));
        localBroadcastManager.registerReceiver(dropboxUploadCompleteReceiver, new IntentFilter(RecordingService.DROPBOX_ACTION));
        localBroadcastManager.registerReceiver(dropboxUploadErrorReceiver, new IntentFilter(RecordingService.DROPBOX_ACTION));
        localBroadcastManager.registerReceiver(driveActionListener, new IntentFilter(RecordingService.DRIVE_ACTION));
        localBroadcastManager.registerReceiver(cameraBindListener,new IntentFilter(RecordingService.CAMERA_BIND_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        localBroadcastManager.unregisterReceiver(dropboxUploadStartReceiver);
        localBroadcastManager.unregisterReceiver(dropboxUploadCompleteReceiver);
        localBroadcastManager.unregisterReceiver(dropboxUploadErrorReceiver);
        localBroadcastManager.unregisterReceiver(driveActionListener);
        localBroadcastManager.unregisterReceiver(cameraBindListener);
    }


    @Override
    public void onStart() {
        super.onStart();
        isStopped = false;
        // The adapter is refreshed on every start so files changed while stopped show up; the null
        // check covers a start before onViewCreated has built it.
        if (fileViewerAdapter != null) {
            fileViewerAdapter.refresh();
        }
        // Purchase state is read from the hosting activity, so this only runs while the fragment
        // is attached.
        if(isAdded()) {
            if (activity.isPurchased()) {
                removeAd();
            } else {
                showAddAfterThreeRecordings();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
        if (fileViewerAdapter != null) {
            // Dismisses any dialog the adapter may have open before the fragment stops.
            fileViewerAdapter.dismissDialog();
        }
    }

    @Override
    public void onServiceConnected() {
        // Only while a recording runs with the camera open and this page is current is the preview
        // minimized, and only if background or foreground preview is allowed.
        if(service.isRecordingRunning() && service.getCamera().isOpened() && activity.getCurrentPage() == MainActivity.FILE_VIEWER_FRAGMENT_INDEX){
            boolean backgroundPreview      = service.canPreviewInBackground();
            boolean isForegroundListening  = service.canPreviewInForeGround();
            if(backgroundPreview || isForegroundListening) {
                service.minimizePreview();
            }
        }

        // The service's Drive uploader is handed to the adapter before the refresh, so the
        // refreshed items can use it.
        fileViewerAdapter.setDriveUploader(service.driveUploader);
        fileViewerAdapter.refresh();
    }

    @Override
    public void onTabSelected() {

        // Switching to this tab hides the record fragment's preview when it supports foreground
        // preview, then asks Util to show the rating dialog.
        RecordFragment recordFragment = (RecordFragment) activity.getFragment(MainActivity.RECORDER_FRAGMENT_INDEX);
        if(recordFragment != null && recordFragment.canPreviewInForeground()) {
            recordFragment.hidePreviewScreen(false);
        }
        Util.showRatingDialog(getContext());
    }
}
