/*
 * RecyclerView adapter that shows one row per WorkManager upload job, built from WorkInfo
 * snapshots. submitList diffs each new snapshot against items: it matches rows by upload id and
 * compares a summary string of the shown fields, then replaces items and dispatches the changes.
 * UploadViewHolder.bind derives a row's title, status text, progress bar and buttons from the
 * job's state and its progress or output Data. The enabled flag, changed through setEnabled,
 * decides whether queued jobs that already made progress show as paused. The three Function1
 * callbacks carry button clicks back to the owner.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.WorkInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UploadListAdapter extends RecyclerView.Adapter<UploadListAdapter.UploadViewHolder> {
    /**
     * Button callbacks: onCancel receives the work id (a UUID), while onRetry and onReauth receive
     * the whole WorkInfo.
     */
    public final Function1 onCancel;
    public final Function1 onReauth;
    public final Function1 onRetry;

    public UploadListAdapter(Function1 onCancel, Function1 onRetry, Function1 onReauth) {
        super();
        this.onCancel = onCancel;
        this.onRetry = onRetry;
        this.onReauth = onReauth;
        this.enabled = true;
        this.items = new ArrayList();
    }

    /**
     * An inner, non-static class, so bind can read the adapter's enabled flag.
     */
    public final class UploadViewHolder extends RecyclerView.ViewHolder {
        public final ItemUploadBinding binding;

        public UploadViewHolder(ItemUploadBinding b) {
            super(b.getRoot());
            this.binding = b;
        }

        /**
         * The click handlers take the adapter explicitly, and bind installs new lambdas on each
         * call, so a recycled row calls back with the WorkInfo it was last bound to.
         */
        public static final void onCancelClick(
                UploadListAdapter uploadListAdapter,
                WorkInfo workInfo,
                View view) {
            uploadListAdapter.onCancel.invoke(workInfo.getId());
        }

        public static final void onReauthClick(
                UploadListAdapter uploadListAdapter,
                WorkInfo workInfo,
                View view) {
            uploadListAdapter.onReauth.invoke(workInfo);
        }

        public static final void onRetryClick(
                UploadListAdapter uploadListAdapter,
                WorkInfo workInfo,
                View view) {
            uploadListAdapter.onRetry.invoke(workInfo);
        }

        // Name stored in a tag of the form "nm:<name>", or null if there is none.
        public final String nameTag(WorkInfo workInfo) {
            Iterator<String> it = workInfo.getTags().iterator();
            String next;
            while (true) {
                if (!it.hasNext()) {
                    next = null;
                    break;
                }
                next = it.next();
                if (StringsKt.startsWith(next, "nm:", false)) {
                    break;
                }
            }
            final String str = next;
            // Drops the three-character "nm:" prefix. The match is case-sensitive, and if several
            // tags match, the one the tag set yields first is used.
            return str == null ? null : str.substring(3);
        }

        /**
         * Renders a byte count with one decimal and binary 1024-based units, and a negative count,
         * meaning unknown, shows as a dash.
         */
        public final String formatBytes(long bytes) {
            if (bytes < 0) {
                return "—";
            } else {
                long bytesLong = 1024;
                if (bytes < bytesLong) {
                    return bytes + " B";
                } else {
                    double safeBytes = (double) bytes;
                    // The base-1024 logarithm picks the unit: 1536 bytes gives about 1.06, so
                    // expInt is 1 and the prefix is 'K', and 1536 / 1024 = 1.5 produces "1.5 KB".
                    double exp = (Math.log(safeBytes) / Math.log(1024.0));
                    int expInt = (int) exp;
                    char prefix = "KMGTPE".charAt(expInt - 1);

                    double divisor = Math.pow(1024.0, (double) expInt);
                    double value = safeBytes / divisor;

                    // Locale.US keeps the decimal separator a dot whatever the device locale.
                    return String.format(Locale.US, "%.1f %sB", new Object[]{value, prefix});
                }
            }
        }

        public final void bind(WorkInfo workInfo) {
            String str3;
            Intrinsics.checkNotNullParameter(workInfo, "info");
            String nameTag = nameTag(workInfo);
            // Finished jobs prefer the output's display_name and active jobs the progress's. Each
            // falls back to the other source, then to the nm: tag, and finally to the last 8
            // characters of the work id.
            switch (workInfo.getState()) {
                case FAILED:
                case CANCELLED:
                case SUCCEEDED:
                    String string = workInfo.getOutputData().getString("display_name");
                    if (string != null) {
                        str3 = string;
                    } else {
                        String string2 = workInfo.getProgress().getString("display_name");
                        str3 = string2 != null ? string2 : nameTag != null ? nameTag : StringsKt.takeLast(workInfo.getId().toString(), 8);
                    }
                    break;
                default:
                    String string3 = workInfo.getProgress().getString("display_name");
                    if (string3 != null) {
                        str3 = string3;
                    } else {
                        String string4 = workInfo.getOutputData().getString("display_name");
                        str3 = string4 != null ? string4 : nameTag != null ? nameTag : StringsKt.takeLast(workInfo.getId().toString(), 8);
                    }
                    break;
            }
            this.binding.titleView.setText(str3);
            long j = -1;
            // Missing progress keys read as -1, which every check below treats as unknown.
            long u = workInfo.getProgress().getLong("uploaded_bytes", j);
            long t = workInfo.getProgress().getLong("total_bytes", j);
            int i = -1;
            int n2 = workInfo.getProgress().getInt("progress_percent", i);
            int i2;
            // The byte-derived percent needs a known upload count and a positive total: 512 of
            // 2048 bytes gives 51200 / 2048 = 25.
            if (u < 0 || t <= 0) {
                i2 = -1;
            } else {
                i2 = (int) ((u * 100) / t);
            }
            // An explicit progress_percent in 0..100 wins over the byte-derived value, and if
            // neither is in range, i stays -1.
            if (n2 >= 0 && n2 < 101) {
                i = n2;
            } else if (i2 >= 0 && i2 < 101) {
                i = i2;
            }
            // Queued work that already made progress while the adapter is disabled counts as paused.
            boolean z = workInfo.getState() == WorkInfo.State.ENQUEUED && (u > 0 || 1 <= i && i < 100) && !UploadListAdapter.this.enabled;
            // The paused text overrides "Queued". RUNNING shows "uploaded / total  (pct%)" only
            // when bytes and percent are all valid: 1536 of 3072 bytes with no progress_percent
            // yields "1.5 KB / 3.0 KB  (50%)".
            if (z) {
                str3 = "Paused — waiting for network";
            } else if (workInfo.getState() == WorkInfo.State.ENQUEUED) {
                str3 = "Queued";
            } else if (workInfo.getState() == WorkInfo.State.BLOCKED) {
                str3 = "Waiting…";
            } else if (workInfo.getState() == WorkInfo.State.RUNNING) {
                if (u < 0 || t <= 0 || i < 0 || i >= 101) {
                    str3 = "Uploading…";
                } else {
                    String uploadedText = formatBytes(u);
                    String totalText = formatBytes(t);
                    StringBuilder sb = new StringBuilder();
                    sb.append(uploadedText);
                    sb.append(" / ");
                    sb.append(totalText);
                    sb.append("  (");
                    sb.append(i);
                    sb.append("%)");
                    str3 = sb.toString();
                }
            } else {
                if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                    str3 = "Done";
                } else if (workInfo.getState() == WorkInfo.State.FAILED) {
                    // Failed jobs show their output error_message, or the localized unknown-error
                    // string when none is set.
                    String string5 = workInfo.getOutputData().getString("error_message");
                    str3 = string5 == null ? this.binding.getRoot().getContext().getString(AppStringIds.cloud_err_unknown) : string5;
                } else if (workInfo.getState() == WorkInfo.State.CANCELLED) {
                    str3 = "Cancelled";
                } else {
                    str3 = "—";
                }
            }
            this.binding.statusView.setText(str3);
            // The bar is determinate with the known percent for running or paused rows, full on
            // success, and empty on failure or cancellation. Every other case, such as Queued or
            // Waiting, is indeterminate.
            this.binding.progressBar.setMax(100);
            if (workInfo.getState() == WorkInfo.State.RUNNING && i >= 0 && i < 101) {
                this.binding.progressBar.setIndeterminate(false);
                this.binding.progressBar.setProgress(i);
            } else if (z && i >= 0 && i < 101) {
                this.binding.progressBar.setIndeterminate(false);
                this.binding.progressBar.setProgress(i);
            } else if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                this.binding.progressBar.setIndeterminate(false);
                this.binding.progressBar.setProgress(100);
            } else if (workInfo.getState() == WorkInfo.State.FAILED || workInfo.getState() == WorkInfo.State.CANCELLED) {
                this.binding.progressBar.setIndeterminate(false);
                this.binding.progressBar.setProgress(0);
            } else {
                this.binding.progressBar.setIndeterminate(true);
            }
            // Cancel is offered only while the job can still run.
            switch (workInfo.getState()) {
                case RUNNING:
                case ENQUEUED:
                case BLOCKED:
                    this.binding.cancelButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    this.binding.cancelButton.setVisibility(View.GONE);
                    break;
            }
            View cancelButton = this.binding.cancelButton;
            // The listener is replaced on every bind, so a reused view never keeps a previous
            // row's WorkInfo.
            cancelButton.setOnClickListener(v -> onCancelClick(UploadListAdapter.this, workInfo, v));
            this.binding.retryButton.setVisibility(workInfo.getState() == WorkInfo.State.FAILED ? View.VISIBLE : View.GONE);
            // An AUTH failure turns the retry button into a sign-in action routed to onReauth, and
            // any other case routes to onRetry. The listener is set even while the button is
            // hidden.
            if (workInfo.getState() == WorkInfo.State.FAILED && Intrinsics.areEqual(workInfo.getOutputData().getString("error_kind"), "AUTH")) {
                this.binding.retryButton.setContentDescription(this.binding.getRoot().getContext().getString(AppStringIds.common_sign_in));
                View retryButton = this.binding.retryButton;
                retryButton.setOnClickListener(v -> onReauthClick(UploadListAdapter.this, workInfo, v));
            } else {
                this.binding.retryButton.setContentDescription(this.binding.getRoot().getContext().getString(AppStringIds.common_retry));
                View retryButton = this.binding.retryButton;
                retryButton.setOnClickListener(v -> onRetryClick(UploadListAdapter.this, workInfo, v));
            }
            // Both views are hidden on every bind, because failure text appears in statusView.
            this.binding.errorView.setVisibility(View.GONE);
            this.binding.detailsView.setVisibility(View.GONE);
        }
    }

    /**
     * Volatile, so a write from another thread is visible to the next bind or summaryKey call.
     */
    public volatile boolean enabled;
    public final List<WorkInfo> items;

    /**
     * Joins the state, the displayed progress fields, the error fields and enabled with "|", for
     * example "RUNNING|clip.mp4|40|400|1000|null|null|true". Any change that would alter bind's
     * output then makes areContentsTheSame return false and rebinds the row.
     */
    public final String summaryKey(WorkInfo workInfo) {
        final Data data;

        if (workInfo.getState().isFinished()) {
            data = workInfo.getOutputData();
        } else {
            data = workInfo.getProgress();
        }

        return CollectionsKt.joinToString(CollectionsKt.listOf(new Object[]{workInfo.getState().name(), data.getString("display_name"), data.getInt("progress_percent", -1), data.getLong("uploaded_bytes", -1), data.getLong("total_bytes", -1), workInfo.getOutputData().getString("error_message"), workInfo.getOutputData().getString("error_kind"), this.enabled}), "|", "", "", -1, "...", null);
    }

    /**
     * Identity used by areItemsTheSame: the output's upload_id first, then the progress's, then
     * the WorkManager id as text.
     */
    public final String uploadId(WorkInfo workInfo) {
        final String stringOrNull = workInfo.getOutputData().getString("upload_id");
        return stringOrNull != null ? stringOrNull : (workInfo.getProgress().getString("upload_id") != null) ? workInfo.getProgress().getString("upload_id") : workInfo.getId().toString();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(UploadViewHolder holder, int n) {
        holder.bind(this.items.get(n));
    }

    @Override
    public UploadViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        final ItemUploadBinding inflate = ItemUploadBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new UploadViewHolder(inflate);
    }

    /**
     * Rebinds all rows only on a real change, because both the paused status and summaryKey depend
     * on enabled.
     */
    public final void setEnabled(boolean b2) {
        if (this.enabled != b2) {
            this.enabled = b2;
            this.notifyItemRangeChanged(0, getItemCount());
        }
    }

    /**
     * The diff is computed synchronously before items is replaced, because the callback reads the
     * old rows from items. The new rows are then copied into items, so later edits to newList do
     * not reach the adapter.
     */
    public final void submitList(final List<WorkInfo> newList) {
        final DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return Intrinsics.areEqual(UploadListAdapter.this.summaryKey(UploadListAdapter.this.items.get(oldItemPosition)), UploadListAdapter.this.summaryKey((WorkInfo) newList.get(newItemPosition)));
            }

            @Override
            public boolean areItemsTheSame(int n, int n2) {
                return Intrinsics.areEqual(UploadListAdapter.this.uploadId(UploadListAdapter.this.items.get(n)), UploadListAdapter.this.uploadId((WorkInfo) newList.get(n2)));
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public int getOldListSize() {
                return UploadListAdapter.this.items.size();
            }
        });
        Intrinsics.checkNotNullExpressionValue(calculateDiff, "calculateDiff(...)");
        this.items.clear();
        this.items.addAll(newList);
        // Dispatching after the swap lets RecyclerView rebind the changed positions from the
        // updated items.
        calculateDiff.dispatchUpdatesTo(this);
    }
}
