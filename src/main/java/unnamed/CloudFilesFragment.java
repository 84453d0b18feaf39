/*
 * Shows the videos held by the chosen cloud provider as a paged list or grid, with a header naming
 * the provider and a banner that sums up active uploads. A view model, reached lazily through the
 * getter classes, holds the provider, the view state and the upload work list. onViewCreated
 * observes the state and uploads LiveData and turns each emission into showState,
 * updateProviderHeader, handleWorkInfo and updateUploadsBanner calls. Sign-in goes through
 * CloudProviderConnector: the intent sender launcher given to it feeds onSignInResult, and a
 * Dropbox attempt sets dropboxPending, which survives recreation through the saved state and is
 * finished in onResume. onCreate must run before onViewCreated, because the view setup reads the
 * preferences and connector that onCreate creates.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import com.garvabex.secretvideorecorderhd.RecordingService;
import com.garvabex.secretvideorecorderhd.activities.EdgeToEdgeUtil;
import com.garvabex.secretvideorecorderhd.activities.MainActivity;
import com.garvabex.secretvideorecorderhd.cloud.player.PlayCloudVideoActivity;
import com.garvabex.secretvideorecorderhd.cloud.ui.settings.CloudSettingsActivity;
import com.garvabex.secretvideorecorderhd.cloud.ui.upload.UploadsActivity;
import com.garvabex.secretvideorecorderhd.fragments.RecordingServiceFragment;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.RangesKt;

public final class CloudFilesFragment extends RecordingServiceFragment implements MainActivity.TabListener {
    public static final Companion COMPANION = new Companion();

    /**
     * Set in onCreateView and nulled in onDestroyView; getBinding does no check, so any view
     * access outside that window dereferences null.
     */
    private FragmentCloudFilesBinding binding;
    /**
     * Built in the constructor and resolved on the first getViewModel call, so the view model
     * comes from the store of the owner that OwnerGetter yields, which is this fragment.
     */
    private final Lazy viewModelLazy;
    /**
     * Created in onViewCreated; showState, the layout toggle and the grid span lookup all
     * dereference it, so they need the view to exist.
     */
    private MediaListAdapter adapter;
    /**
     * Read only for the saved display mode when the view is created.
     */
    private SharedPreferences preferences;
    /**
     * Created in onCreate. A true result from its connectCloudProvider is what lets play, retry
     * and sign-in go ahead.
     */
    private CloudProviderConnector coordinator;
    /**
     * Set when connectCloudProvider returns false for Dropbox, saved under "state_dbx_pending",
     * and consumed once by onResume.
     */
    private boolean dropboxPending;
    /**
     * Active upload count from the latest updateUploadsBanner call. onUploadsChanged runs that
     * method after handleWorkInfo, so handleWorkInfo sees the count from the previous list.
     */
    private int uploadCount;
    /**
     * IDs of succeeded upload work already counted, so Set.add lets each success cause a refresh
     * only once; emptied when the active count falls to zero.
     */
    private final Set<UUID> enqueuedIds = new LinkedHashSet<>();
    /**
     * One speed tracker per upload work ID, kept across emissions so speeds build from successive
     * samples; cleared when the banner hides.
     */
    private final Map<UUID, SpeedTracker> progressTrackers = new LinkedHashMap<>();

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created; openProviderSettings launches it and onProviderPicked gets the
     * result.
     */
    private final ActivityResultLauncher<Intent> providerPickerLauncher = this.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onProviderPicked(this, result)
    );

    /**
     * Handed to connectCloudProvider so the provider's sign-in screen can report back; the result
     * reaches onSignInResult.
     */
    private final ActivityResultLauncher<IntentSenderRequest> intentSenderLauncher = this.registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            result -> onSignInResult(this, result)
    );

    /**
     * Added in onViewCreated and removed in onDestroyView, so it is attached only while the view
     * exists.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            // Only downward scrolls can bring the end of the list closer, so upward and zero
            // scrolls load nothing.
            if (dy > 0) {
                // The layout manager actually attached to the list (linear or grid)
                RecyclerView.LayoutManager attached = rv.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so both list and grid mode pass
                // this check.
                if (!(attached instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) attached;

                int total = manager.getItemCount();
                if (total != 0) {
                    int lastVisible = manager.findLastVisibleItemPosition();
                    // Load the next page once the end of the list is within six items
                    if (lastVisible >= total - 6) {
                        getViewModel().loadNextPage();
                    }
                }
            }
        }
    };

    /**
     * FragmentGetter returns this fragment and OwnerGetter wraps it in an unsynchronized lazy, so
     * it is for main-thread use. The store, extras and factory getters all resolve through that
     * one owner. createViewModelLazy defers creating the view model until getViewModel first reads
     * it; the null producer makes the extras come from the owner's defaults.
     */
    public CloudFilesFragment() {
        FragmentGetter fragmentGetter = new FragmentGetter(this);
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new OwnerGetter(fragmentGetter));
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(CloudFilesViewModel.class),
                new ViewModelStoreGetter(ownerLazy),
                new CreationExtrasGetter(null, ownerLazy),
                new ViewModelFactoryGetter(this, ownerLazy)
        );
    }

    private static void onProviderPicked(CloudFilesFragment fragment, ActivityResult res) {
        // -1 is Activity.RESULT_OK; a cancelled or other result leaves the provider and screen as
        // they were.
        if (res.getResultCode() == -1) {
            Intent data = res.getData();
            String stored = data != null ? data.getStringExtra("extra_selected_provider") : null;
            CloudProvider selected = null;
            if (stored != null) {
                try {
                    // valueOf throws IllegalArgumentException for a name outside the enum, which
                    // the catch turns into the reset branch below.
                    selected = CloudProvider.valueOf(stored);
                } catch (Throwable e) {
                    // An unknown provider name counts as no selection
                    selected = null;
                }
            }

            if (selected != null) {
                fragment.getViewModel().setProvider(selected);
                fragment.updateProviderHeader();
                switch (selected) {
                    case NONE:
                        fragment.showState(CloudFilesViewModel.ViewState.Idle.INSTANCE);
                        break;
                    case DRIVE:
                    case DROPBOX:
                        // A provider that is picked but not signed in shows the Error screen
                        // instead of starting sign-in; the sign-in and refresh buttons start it
                        // from there.
                        if (fragment.isProviderReady(selected)) {
                            // The spinner starts here; showState stops it when the view model
                            // emits a state other than Loading.
                            fragment.getBinding().swipeRefresh.setRefreshing(true);
                            fragment.getViewModel().refresh();
                            break;
                        }
                        fragment.showState(CloudFilesViewModel.ViewState.Error.INSTANCE);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            } else {
                fragment.getViewModel().setProvider(CloudProvider.NONE);
                fragment.showState(CloudFilesViewModel.ViewState.Idle.INSTANCE);
                fragment.updateProviderHeader();
            }
        }
    }

    /**
     * saveTokenFromIntent reports whether a Drive token was stored from the returned data. On
     * success the files are listed again; on failure the spinner stops, a toast appears and the
     * Error screen is shown. The header is refreshed on both paths.
     */
    private static void onSignInResult(CloudFilesFragment fragment, ActivityResult res) {
        DriveAuthManager manager = DriveAuthManager.INSTANCE;
        Context context = fragment.requireContext();

        if (manager.saveTokenFromIntent(context, res.getData())) {
            fragment.updateProviderHeader();
            fragment.getViewModel().refresh();
            return;
        }

        fragment.getBinding().swipeRefresh.setRefreshing(false);
        Toast.makeText(fragment.requireContext(), AppStringIds.cloud_auth_failed, Toast.LENGTH_SHORT).show();
        fragment.showState(CloudFilesViewModel.ViewState.Error.INSTANCE);
        fragment.updateProviderHeader();
    }

    private CloudFilesViewModel getViewModel() {
        return (CloudFilesViewModel) this.viewModelLazy.getValue();
    }

    /**
     * toggleListMode returns the new mode, true meaning list, so the icon then offers the other
     * mode. notifyDataSetChanged makes existing rows rebind under the new layout manager. Unknown
     * item IDs return false so the toolbar can pass them on.
     */
    private static boolean onMenuItemClick(CloudFilesFragment fragment, MenuItem item) {
        int id = item.getItemId();
        if (id == IdResources.action_toggle_layout) {
            if (fragment.adapter.toggleListMode()) {
                item.setIcon(DrawableRes.icon_grid);
                fragment.getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(fragment.requireContext()));
            } else {
                item.setIcon(DrawableRes.icon_list);
                fragment.getBinding().recyclerView.setLayoutManager(fragment.createGridLayoutManager());
            }

            fragment.adapter.notifyDataSetChanged();
            return true;
        }
        if (id == IdResources.action_cloud_settings) {
            fragment.startActivity(new Intent(fragment.requireContext(), CloudSettingsActivity.class));
            return true;
        }
        return false;
    }

    private static void onChooseProviderClick(CloudFilesFragment fragment, View view) {
        fragment.openProviderSettings();
    }

    private static void onSignInClick(CloudFilesFragment fragment, View view) {
        fragment.signInWithProvider();
    }

    /**
     * The empty-state button and the swipe gesture share retrySignIn, which connects first if
     * needed before refreshing.
     */
    private static void onEmptyRefreshClick(CloudFilesFragment fragment, View view) {
        fragment.retrySignIn();
    }

    private static void onRefresh(CloudFilesFragment fragment) {
        fragment.retrySignIn();
    }

    /**
     * The header is redrawn on every state because a provider change comes before the state it
     * produces.
     */
    private static Unit onStateChanged(CloudFilesFragment fragment, CloudFilesViewModel.ViewState state) {
        fragment.showState(state);
        fragment.updateProviderHeader();
        return Unit.INSTANCE;
    }

    /**
     * The order matters: handleWorkInfo compares against uploadCount from the previous list, and
     * updateUploadsBanner then overwrites it. Swapped, the previous count would already be the new
     * one, and the drop to zero active uploads would never be seen.
     */
    private static Unit onUploadsChanged(CloudFilesFragment fragment, List<WorkInfo> uploads) {
        fragment.handleWorkInfo(uploads);
        fragment.updateUploadsBanner(uploads);
        return Unit.INSTANCE;
    }

    private static Unit onItemClick(CloudFilesFragment fragment, MediaFile item) {
        fragment.playVideo(item);
        return Unit.INSTANCE;
    }

    private static Unit onItemSelected(CloudFilesFragment fragment, MediaFile item) {
        // The view model takes a list, so the single tapped item is wrapped.
        fragment.getViewModel().selectItems(CollectionsKt.listOf(item));
        return Unit.INSTANCE;
    }

    private static Unit onItemIgnored(MediaFile item) {
        return Unit.INSTANCE;
    }

    /**
     * Called through the supplier given to the adapter, so each call reads the token stored at
     * that moment, including one saved after a later sign-in.
     */
    private static String storedAccessToken(CloudFilesFragment fragment) {
        DriveAuthManager manager = DriveAuthManager.INSTANCE;
        Context context = fragment.requireContext();
        return manager.getStoredAccessToken(context);
    }

    private static void onAddProviderClick(CloudFilesFragment fragment, View view) {
        fragment.openProviderSettings();
    }

    private static void onUploadsBannerClick(CloudFilesFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.requireContext(), UploadsActivity.class));
    }

    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    public final FragmentCloudFilesBinding getBinding() {
        FragmentCloudFilesBinding current = this.binding;
        return current;
    }

    /**
     * NONE is not ready. Drive needs a valid stored token and Dropbox needs an authorized session.
     * requireContext throws if the fragment is detached.
     */
    public final boolean isProviderReady(CloudProvider provider) {
        switch (provider) {
            case NONE:
                return false;
            case DRIVE: {
                DriveAuthManager manager = DriveAuthManager.INSTANCE;
                Context context = this.requireContext();
                return manager.hasValidToken(context);
            }
            case DROPBOX: {
                DropboxAuth auth = DropboxAuth.INSTANCE;
                Context context = this.requireContext();
                return auth.isAuthorized(context);
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Decides whether finished uploads call for a refresh of the remote listing. For example, the
     * last list had 2 active uploads (uploadCount 2) and the new one has those 2 as SUCCEEDED:
     * both IDs are new, so changed is set; the active count is 0 while uploadCount is 2, so the
     * set is cleared. A single refresh then runs if a signed-in provider is set.
     */
    public final void handleWorkInfo(List<WorkInfo> uploads) {
        int activeCount = 0;
        boolean changed = false;

        // A newly finished upload means the remote listing has changed
        for (WorkInfo workInfo : uploads) {
            // Set.add returns false for an ID already held, so a success seen in several emissions
            // counts once until the set is cleared.
            if (workInfo.getState() == WorkInfo.State.SUCCEEDED && this.enqueuedIds.add(workInfo.getId())) {
                changed = true;
            }
        }

        if (!uploads.isEmpty()) {
            for (WorkInfo workInfo : uploads) {
                // Running, enqueued and blocked work all count as active, the same three states
                // the banner uses.
                if (workInfo.getState() == WorkInfo.State.RUNNING || workInfo.getState() == WorkInfo.State.ENQUEUED
                        || workInfo.getState() == WorkInfo.State.BLOCKED) {
                    // throwCountOverflow throws ArithmeticException if the count wraps past
                    // Integer.MAX_VALUE.
                    if (++activeCount < 0) {
                        CollectionsKt.throwCountOverflow();
                    }
                }
            }
        }

        // Catches the step from some active uploads to none, which also causes a refresh even when
        // no success was newly seen.
        if (this.uploadCount > 0 && activeCount == 0) {
            this.enqueuedIds.clear();
            changed = true;
        }

        if (changed) {
            CloudProvider active = (CloudProvider) this.getViewModel().providerLiveData().getValue();
            if (active == null) {
                active = CloudProvider.NONE;
            }
            // Refreshing without a signed-in provider would only reach the Error path, so it is
            // skipped.
            if (active != CloudProvider.NONE && this.isProviderReady(active)) {
                this.getViewModel().refresh();
            }
        }
    }

    /**
     * Opens the player for a remote file once the provider is connected. If connectCloudProvider
     * returns false, the tap is dropped; for Dropbox the pending flag lets onResume finish
     * sign-in. The user then taps the item again.
     */
    public final void playVideo(MediaFile item) {
        CloudProvider provider = (CloudProvider) this.getViewModel().providerLiveData().getValue();
        if (provider == null) {
            provider = CloudProvider.NONE;
        }

        if (provider == CloudProvider.NONE) {
            Toast.makeText(this.requireContext(), AppStringIds.cloud_choose_provider_first, Toast.LENGTH_SHORT).show();
            return;
        }

        CloudProviderConnector coordinator = this.coordinator;
        ActivityResultLauncher<IntentSenderRequest> launcher = this.intentSenderLauncher;
        FragmentActivity activity = this.requireActivity();
        String appKey = this.getString(AppStringIds.dropbox_app_key);
        if (!coordinator.connectCloudProvider(provider, launcher, activity, appKey)) {
            if (provider == CloudProvider.DROPBOX) {
                this.dropboxPending = true;
            }
            return;
        }

        Intent intent = new Intent(this.requireContext(), PlayCloudVideoActivity.class);
        // The provider goes as its enum name together with the file's remote ID and display name.
        intent.putExtra("extra_provider", provider.name());
        intent.putExtra("extra_remote_id", item.getRemoteId());
        intent.putExtra("extra_name", item.getName());
        this.startActivity(intent);
    }

    public final void openProviderSettings() {
        Intent intent = new Intent(this.requireContext(), CloudSettingsActivity.class);
        CloudProvider provider = (CloudProvider) this.getViewModel().providerLiveData().getValue();
        // A missing provider is sent as NONE, under the same key that onProviderPicked reads back.
        intent.putExtra("extra_selected_provider", (provider == null ? CloudProvider.NONE : provider).name());
        this.providerPickerLauncher.launch(intent);
    }

    /**
     * Picks the column count from the screen width in dp. For example, 650 dp is at least 600 but
     * under 720, so 3 columns. Header rows span every column.
     */
    public final GridLayoutManager createGridLayoutManager() {
        FragmentActivity activity = this.requireActivity();
        float widthDp = UiUtils.INSTANCE.screenWidthDp(activity);
        int spanCount;
        if (widthDp >= 720.0F) {
            spanCount = 4;
        } else if (widthDp >= 600.0F) {
            spanCount = 3;
        } else {
            spanCount = 2;
        }
        GridLayoutManager lm = new GridLayoutManager(this.requireContext(), spanCount);
        final int fullSpan = spanCount;
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take the whole row
                return adapter.isHeaderAt(position) ? fullSpan : 1;
            }
        });
        return lm;
    }

    /**
     * Connects if needed and then refreshes. If connectCloudProvider returns false, both Drive and
     * Dropbox show the Error screen; Dropbox also sets the pending flag for onResume.
     */
    public final void retrySignIn() {
        CloudProvider active = (CloudProvider) this.getViewModel().providerLiveData().getValue();
        if (active == null) {
            active = CloudProvider.NONE;
        }

        if (active == CloudProvider.NONE) {
            this.getBinding().swipeRefresh.setRefreshing(false);
            Toast.makeText(this.requireContext(), AppStringIds.cloud_choose_provider_first, Toast.LENGTH_SHORT).show();
            this.showState(CloudFilesViewModel.ViewState.Idle.INSTANCE);
            return;
        }

        CloudProviderConnector coordinator = this.coordinator;
        ActivityResultLauncher<IntentSenderRequest> launcher = this.intentSenderLauncher;
        FragmentActivity activity = this.requireActivity();
        String appKey = this.getString(AppStringIds.dropbox_app_key);
        boolean starting = coordinator.connectCloudProvider(active, launcher, activity, appKey);
        if (!starting && active == CloudProvider.DROPBOX) {
            this.dropboxPending = true;
        }

        if (starting) {
            this.getBinding().swipeRefresh.setRefreshing(true);
            this.getViewModel().refresh();
            return;
        }

        this.getBinding().swipeRefresh.setRefreshing(false);
        this.showState(CloudFilesViewModel.ViewState.Error.INSTANCE);
    }

    /**
     * ViewFlipper children map as 0 Idle, 1 Error, 2 Empty and 3 the list, which Loading and
     * Content share. Loading keeps the current items under the spinner. Idle, Error and Empty
     * clear the list so stale files do not remain. Content submits its items before showing the
     * list.
     */
    public final void showState(CloudFilesViewModel.ViewState state) {
        if (Intrinsics.areEqual(state, CloudFilesViewModel.ViewState.Idle.INSTANCE)) {
            this.getBinding().swipeRefresh.setRefreshing(false);
            this.getBinding().viewFlipper.setDisplayedChild(0);
            this.adapter.submitList(CollectionsKt.emptyList());
            return;
        }
        if (Intrinsics.areEqual(state, CloudFilesViewModel.ViewState.Error.INSTANCE)) {
            this.getBinding().swipeRefresh.setRefreshing(false);
            this.getBinding().viewFlipper.setDisplayedChild(1);
            this.adapter.submitList(CollectionsKt.emptyList());
            return;
        }
        if (Intrinsics.areEqual(state, CloudFilesViewModel.ViewState.Loading.INSTANCE)) {
            this.getBinding().viewFlipper.setDisplayedChild(3);
            this.getBinding().swipeRefresh.setRefreshing(true);
            return;
        }
        if (Intrinsics.areEqual(state, CloudFilesViewModel.ViewState.Empty.INSTANCE)) {
            this.getBinding().swipeRefresh.setRefreshing(false);
            this.getBinding().viewFlipper.setDisplayedChild(2);
            this.adapter.submitList(CollectionsKt.emptyList());
            return;
        }
        if (!(state instanceof CloudFilesViewModel.ViewState.Content)) {
            // Any ViewState outside these five cases ends in NoWhenBranchMatchedException.
            throw new NoWhenBranchMatchedException();
        }
        this.getBinding().swipeRefresh.setRefreshing(false);
        this.adapter.submitList(((CloudFilesViewModel.ViewState.Content) state).getItems());
        this.getBinding().viewFlipper.setDisplayedChild(3);
    }

    /**
     * Like retrySignIn, except that a false Dropbox result leaves the current screen as it is and
     * waits for onResume. Only Drive turns a failed connection into the Error screen.
     */
    public final void signInWithProvider() {
        CloudProvider provider = (CloudProvider) this.getViewModel().providerLiveData().getValue();
        if (provider == null) {
            provider = CloudProvider.NONE;
        }

        if (provider == CloudProvider.NONE) {
            this.getBinding().swipeRefresh.setRefreshing(false);
            Toast.makeText(this.requireContext(), AppStringIds.cloud_choose_provider_first, Toast.LENGTH_SHORT).show();
            this.showState(CloudFilesViewModel.ViewState.Idle.INSTANCE);
            return;
        }

        CloudProviderConnector coordinator = this.coordinator;
        ActivityResultLauncher<IntentSenderRequest> launcher = this.intentSenderLauncher;
        FragmentActivity activity = this.requireActivity();
        String appKey = this.getString(AppStringIds.dropbox_app_key);
        boolean starting = coordinator.connectCloudProvider(provider, launcher, activity, appKey);
        if (!starting && provider == CloudProvider.DROPBOX) {
            this.dropboxPending = true;
        }

        if (starting) {
            this.getBinding().swipeRefresh.setRefreshing(true);
            this.getViewModel().refresh();
            return;
        }
        if (provider == CloudProvider.DRIVE) {
            this.getBinding().swipeRefresh.setRefreshing(false);
            this.showState(CloudFilesViewModel.ViewState.Error.INSTANCE);
        }
    }

    /**
     * The label serves as both the visible name and the icon's content description. A provider
     * that has not been set yet is shown as NONE.
     */
    public final void updateProviderHeader() {
        CloudProvider value = (CloudProvider) this.getViewModel().providerLiveData().getValue();
        CloudProvider provider = value == null ? CloudProvider.NONE : value;
        Pair<Integer, String> header;
        switch (provider) {
            case NONE:
                header = TuplesKt.to(DrawableRes.icon_cloud_off, this.getString(AppStringIds.cloud_none));
                break;
            case DRIVE:
                header = TuplesKt.to(DrawableRes.google_drive_icon, this.getString(AppStringIds.provider_google_drive));
                break;
            case DROPBOX:
                header = TuplesKt.to(DrawableRes.dropbox_icon, this.getString(AppStringIds.provider_dropbox));
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        int icon = ((Number) header.component1()).intValue();
        String label = (String) header.component2();
        this.getBinding().providerIcon.setImageResource(icon);
        this.getBinding().providerIcon.setContentDescription(label);
        this.getBinding().providerName.setText(label);
    }

    /**
     * Shows the banner only while some upload is running, enqueued or blocked. The percentage
     * needs every active upload to report a positive total_bytes. For example, totals 200 and 300
     * with 50 and 100 uploaded give 150 * 100 / 500 = 30. If any total is missing, the bar is
     * indeterminate.
     */
    public final void updateUploadsBanner(List<WorkInfo> uploads) {
        List<WorkInfo> active = new ArrayList<>();
        for (WorkInfo workInfo : uploads) {
            if (workInfo.getState() != WorkInfo.State.RUNNING && workInfo.getState() != WorkInfo.State.ENQUEUED
                    && workInfo.getState() != WorkInfo.State.BLOCKED) {
                continue;
            }
            active.add(workInfo);
        }

        View banner = this.getBinding().uploadsBanner;
        banner.setVisibility(!active.isEmpty() ? View.VISIBLE : View.GONE);
        this.getBinding().uploadsBanner.setClickable(!active.isEmpty());

        if (!active.isEmpty()) {
            this.getBinding().uploadsProgress.setMax(100);
            this.getBinding().uploadsProgress.setIndeterminate(false);

            List<Long> totals = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(active, 10));
            for (WorkInfo workInfo : active) {
                totals.add(workInfo.getProgress().getLong("total_bytes", -1L));
            }

            boolean allTotalsKnown = true;
            for (Long total : totals) {
                // A missing total (default -1) or a zero total makes the overall percentage
                // unknowable.
                if (total <= 0L) {
                    allTotalsKnown = false;
                    break;
                }
            }

            List<Long> knownTotals = new ArrayList<>();
            for (Long total : totals) {
                if (total > 0L) {
                    knownTotals.add(total);
                }
            }
            long sumKnownTotal = CollectionsKt.sumOfLong(knownTotals);

            long sumUploaded = 0L;
            for (WorkInfo workInfo : active) {
                sumUploaded += workInfo.getProgress().getLong("uploaded_bytes", 0L);
            }

            if (allTotalsKnown && sumKnownTotal > 0L) {
                // The multiplication is done in long before dividing. The result is then clamped
                // so that uploaded bytes above the total cannot push the bar past 100.
                int percent = RangesKt.coerceIn((int) (100L * sumUploaded / sumKnownTotal), 0, 100);
                this.getBinding().uploadsProgress.setProgress(percent);
            } else {
                this.getBinding().uploadsProgress.setIndeterminate(true);
            }

            long now = System.nanoTime();
            double totalSpeed = 0.0;
            for (WorkInfo workInfo : active) {
                // Here the default is -1, not 0, so work with no reported progress is skipped
                // instead of feeding the tracker a zero sample.
                long uploaded = workInfo.getProgress().getLong("uploaded_bytes", -1L);
                long total = workInfo.getProgress().getLong("total_bytes", -1L);
                if (uploaded >= 0L && total > 0L) {
                    UUID id = workInfo.getId();
                    SpeedTracker tracker = this.progressTrackers.get(id);
                    if (tracker == null) {
                        tracker = new SpeedTracker();
                        this.progressTrackers.put(id, tracker);
                    }
                    tracker.update(uploaded, total, now);
                    double speed = tracker.getSpeed();
                    // Trackers with no speed yet add nothing, so the sum covers only uploads with
                    // a measured rate.
                    if (speed > 0.0) {
                        totalSpeed += speed;
                    }
                }
            }

            long bytesRemaining;
            if (allTotalsKnown) {
                bytesRemaining = RangesKt.coerceAtLeast(sumKnownTotal - sumUploaded, 0L);
            } else {
                bytesRemaining = -1L;
            }
            // The ETA is the remaining bytes divided by the summed speed, truncated. For example,
            // 350 bytes left at 70 gives 5. It is -1 when a total is unknown or the speed is not
            // above 1.
            long eta = bytesRemaining >= 0L && totalSpeed > 1.0 ? (long) (bytesRemaining / totalSpeed) : -1L;
            this.getBinding().uploadsSpeed.setText(
                    EtaFormatter.INSTANCE.format(this.getResources(), eta, EtaFormatter.Style.COMPACT));

            int count = active.size();
            this.getBinding().uploadsCount.setText(
                    this.getResources().getQuantityString(PluralIds.cloud_uploading_items, count, count));
            // The listener is set again on every emission, and the hidden branch removes it.
            this.getBinding().uploadsBanner.setOnClickListener(view -> onUploadsBannerClick(this, view));
            // Raises the banner within its parent's drawing order so that siblings do not cover
            // it.
            this.getBinding().uploadsBanner.bringToFront();
        } else {
            this.getBinding().uploadsBanner.setOnClickListener(null);
            this.getBinding().uploadsProgress.setIndeterminate(false);
            this.getBinding().uploadsProgress.setProgress(0);
            this.uploadCount = 0;
            this.progressTrackers.clear();
        }

        // Kept for the next handleWorkInfo call.
        this.uploadCount = active.size();
    }

    /**
     * A provider is resolved only when the view model has none. A view model retained across
     * recreation therefore keeps its provider and skips the extra refresh. The pending Dropbox
     * flag comes back from the saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.coordinator = new CloudProviderConnector(this.requireContext());
        this.preferences = PreferencesUtils.getPreferences(this.requireContext());
        this.dropboxPending = savedInstanceState != null ? savedInstanceState.getBoolean("state_dbx_pending", false) : false;
        if (this.getViewModel().providerLiveData().getValue() == null) {
            CloudProvider provider = new CloudProviderResolver(this.requireContext()).resolve();
            this.getViewModel().setProvider(provider == null ? CloudProvider.NONE : provider);
            // A chosen provider that is already signed in lists its videos when the tab opens.
            if (provider != null && this.isProviderReady(provider)) {
                this.getViewModel().refresh();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned root view itself.
        this.binding = FragmentCloudFilesBinding.inflate(inflater, container, false);
        RelativeLayout root = this.getBinding().getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        // The listener is removed while the binding still exists, since the RecyclerView is
        // reached through it.
        this.getBinding().recyclerView.removeOnScrollListener(this.scrollListener);
        this.binding = null;
        super.onDestroyView();
    }

    /**
     * The flag is cleared before its result is acted on, so a failed completion is not retried on
     * every later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Finish a Dropbox sign-in that was started before the app was left
        if (this.dropboxPending) {
            DropboxAuth auth = DropboxAuth.INSTANCE;
            Context context = this.requireContext();
            boolean success = auth.completeAuth(context);
            this.dropboxPending = false;
            if (success) {
                this.getViewModel().setProvider(CloudProvider.DROPBOX);
                this.updateProviderHeader();
                this.getViewModel().refresh();
                return;
            }
            this.showState(CloudFilesViewModel.ViewState.Error.INSTANCE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back after recreation.
        outState.putBoolean("state_dbx_pending", this.dropboxPending);
    }

    @Override
    public void onTabSelected() {
        Context context = this.requireContext();
        UiUtils.INSTANCE.onTabShown(context);
        // The service can be absent, and then the screen is not reported.
        RecordingService recordingService = this.getService();
        if (recordingService != null) {
            recordingService.setScreen(PageScreen.Cloud);
        }
    }

    /**
     * The adapter is built before the layout manager because the grid's span lookup reads it. Both
     * observers use the view lifecycle owner, so they stop with the view.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        EdgeToEdgeUtil util = EdgeToEdgeUtil.INSTANCE;
        MaterialToolbar header = this.getBinding().header;
        util.applyTopInsetPadding(header);

        // 100 = list, 101 = grid
        boolean listMode = this.preferences.getInt("cloud_files_display_mode", 101) == 100;
        this.adapter = new MediaListAdapter(
                item -> onItemClick(this, (MediaFile) item),
                item -> onItemSelected(this, (MediaFile) item),
                item -> onItemIgnored((MediaFile) item),
                listMode,
                () -> storedAccessToken(this));
        if (listMode) {
            this.getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        } else {
            this.getBinding().recyclerView.setLayoutManager(this.createGridLayoutManager());
        }

        RecyclerView rv = this.getBinding().recyclerView;
        rv.setAdapter(this.adapter);
        rv.setHasFixedSize(true);
        rv.addOnScrollListener(this.scrollListener);

        this.getBinding().addProviderButton.setOnClickListener(view -> onAddProviderClick(this, view));
        this.getBinding().header.setOnMenuItemClickListener(item -> onMenuItemClick(this, item));

        // These buttons are looked up by ID, and a listener is attached only when the layout
        // contains them.
        View chooseButton = this.getBinding().getRoot().findViewById(IdResources.btnChooseProvider);
        if (chooseButton != null) {
            chooseButton.setOnClickListener(view -> onChooseProviderClick(this, view));
        }

        Button signInButton = this.getBinding().getRoot().findViewById(IdResources.btnSignIn);
        if (signInButton != null) {
            signInButton.setOnClickListener(view -> onSignInClick(this, view));
        }

        Button refreshButton = this.getBinding().getRoot().findViewById(IdResources.btnEmptyRefresh);
        if (refreshButton != null) {
            refreshButton.setOnClickListener(view -> onEmptyRefreshClick(this, view));
        }

        this.getBinding().swipeRefresh.setOnRefreshListener(() -> onRefresh(this));

        LiveData stateData = this.getViewModel().stateLiveData();
        Function1<CloudFilesViewModel.ViewState, Unit> stateObserver = state -> onStateChanged(this, state);
        // LiveData delivers its latest value to an observer once it becomes active, so a restored
        // view also gets the current state.
        stateData.observe(this.getViewLifecycleOwner(), new FunctionObserver(stateObserver));

        LiveData uploadsData = this.getViewModel().uploadsLiveData();
        Function1<List<WorkInfo>, Unit> uploadsObserver = list -> onUploadsChanged(this, list);
        uploadsData.observe(this.getViewLifecycleOwner(), new FunctionObserver(uploadsObserver));

        // On first creation the current state is drawn at once, falling back to Idle while the
        // view model has none.
        if (savedInstanceState == null) {
            CloudFilesViewModel.ViewState value = (CloudFilesViewModel.ViewState) this.getViewModel().stateLiveData().getValue();
            this.showState(value == null ? CloudFilesViewModel.ViewState.Idle.INSTANCE : value);
        }

        this.updateProviderHeader();
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Takes no arguments, so the fragment has nothing to read from a bundle.
         */
        public final CloudFilesFragment newInstance() {
            return new CloudFilesFragment();
        }
    }
}
