/*
 * Backs the Recover screen's RecyclerView with a flat list of RecoverRow values: a summary card,
 * section headers and recording rows. getItemViewType maps each row to a ViewType ordinal, and
 * onCreateViewHolder maps that ordinal back to a layout and a ViewHolder. replaceRows swaps the
 * whole list and forces a full rebind. A recording row carries a mutable RecordState, which
 * RecordViewHolder.bind turns into the visibility and text of the subtitle, the progress bar, the
 * status text and the buttons. Taps pass the row to the onRecover or onDelete function given to
 * the constructor, and recoverEnabled is read only when a row is bound.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Row-based adapter for the Recover screen.
 *
 * It renders three view types: a summary card, a section header and the
 * recording rows, each with its own ViewHolder.
 */
public final class RecoverListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // ---- Row model --------------------------------------------------------

    /** A row in the flat, sectioned RecyclerView list. */
    public static abstract class RecoverRow {
        /**
         * The private constructor means only classes nested in this adapter can extend RecoverRow;
         * the three below are the kinds the adapter handles.
         */
        private RecoverRow() {}

        /** Summary header card. */
        public static final class SummaryRow extends RecoverRow {
            /**
             * A value above zero selects the neutral palette in SummaryViewHolder.bind; zero or a
             * negative value selects the warning palette.
             */
            private final int recoverable;
            private final int unrecoverable;
            /**
             * When false, the secondary line shows the no-reference message whatever the
             * unrecoverable count is.
             */
            private final boolean hasReference;

            public SummaryRow(int recoverable, int unrecoverable, boolean hasReference) {
                this.recoverable = recoverable;
                this.unrecoverable = unrecoverable;
                this.hasReference = hasReference;
            }

            public int getRecoverable() { return recoverable; }
            public int getUnrecoverable() { return unrecoverable; }
            public boolean getHasReference() { return hasReference; }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof SummaryRow)) return false;
                SummaryRow other = (SummaryRow) o;
                if (recoverable != other.recoverable) return false;
                if (unrecoverable != other.unrecoverable) return false;
                return hasReference == other.hasReference;
            }

            @Override
            public int hashCode() {
                // Combines the three fields with multiplier 31, e.g. recoverable 2, unrecoverable
                // 1, hasReference true gives (2*31+1)*31 + 1231 = 3184.
                return (Integer.hashCode(recoverable) * 31 + Integer.hashCode(unrecoverable)) * 31
                        + Boolean.hashCode(hasReference);
            }

            @Override
            public String toString() {
                return "Summary(recoverable=" + recoverable + ", unrecoverable=" + unrecoverable
                        + ", hasReference=" + hasReference + ")";
            }
        }

        /** Section header. */
        public static final class HeaderRow extends RecoverRow {
            private final String title;

            public HeaderRow(String title) { this.title = title; }

            public String getTitle() { return title; }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof HeaderRow)) return false;
                HeaderRow other = (HeaderRow) o;
                return Objects.equals(title, other.title);
            }

            @Override
            public int hashCode() {
                return title.hashCode();
            }

            @Override
            public String toString() {
                return "Header(title=" + title + ")";
            }
        }

        /** One recording. */
        public static final class RecordRow extends RecoverRow {
            private final RecoveryCandidate candidate;
            /**
             * Every new row starts Idle. This is the only non-final field, so a recording can
             * change its display without the row object being replaced.
             */
            private RecordState state = RecordState.IdleState.INSTANCE;

            public RecordRow(RecoveryCandidate candidate) {
                this.candidate = candidate;
            }

            public RecoveryCandidate getCandidate() { return candidate; }

            public RecordState getState() { return state; }

            /**
             * The adapter is not notified here; the new state appears only when this row's
             * position is rebound.
             */
            public void setState(RecordState state) { this.state = state; }

            // Equality only looks at the candidate, not at the current state.
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof RecordRow)) return false;
                RecordRow other = (RecordRow) o;
                return Objects.equals(candidate, other.candidate);
            }

            @Override
            public int hashCode() {
                // Hashing uses the candidate alone, which matches equals, so rows for the same
                // candidate hash alike whatever their states.
                return candidate.hashCode();
            }

            @Override
            public String toString() {
                return "Rec(candidate=" + candidate + ")";
            }
        }
    }

    /** Visual state of a single recording row. */
    public static abstract class RecordState {
        private RecordState() {}

        public static final class IdleState extends RecordState {
            /**
             * The private constructor leaves INSTANCE as the only IdleState. Equality is by type,
             * and the fixed hashCode agrees with that.
             */
            public static final IdleState INSTANCE = new IdleState();

            private IdleState() {}

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                return o instanceof IdleState;
            }

            @Override
            public int hashCode() {
                return 622627600;
            }

            @Override
            public String toString() {
                return "Idle";
            }
        }

        public static final class RecoveringState extends RecordState {
            private final int percent;

            /**
             * The percent is stored as given, with no clamping, and is shown both on the progress
             * bar and in the status text.
             */
            public RecoveringState(int percent) { this.percent = percent; }

            public int getPercent() { return percent; }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof RecoveringState)) return false;
                RecoveringState other = (RecoveringState) o;
                return percent == other.percent;
            }

            @Override
            public int hashCode() {
                return Integer.hashCode(percent);
            }

            @Override
            public String toString() {
                return "Recovering(percent=" + percent + ")";
            }
        }

        public static final class RecoveredState extends RecordState {
            public static final RecoveredState INSTANCE = new RecoveredState();

            private RecoveredState() {}

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                return o instanceof RecoveredState;
            }

            @Override
            public int hashCode() {
                return -750793913;
            }

            @Override
            public String toString() {
                return "Recovered";
            }
        }

        public static final class FailedState extends RecordState {
            public static final FailedState INSTANCE = new FailedState();

            private FailedState() {}

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                return o instanceof FailedState;
            }

            @Override
            public int hashCode() {
                return 1255932025;
            }

            @Override
            public String toString() {
                return "Failed";
            }
        }

        public static final class NoVideoState extends RecordState {
            public static final NoVideoState INSTANCE = new NoVideoState();

            private NoVideoState() {}

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                return o instanceof NoVideoState;
            }

            @Override
            public int hashCode() {
                return -827547010;
            }

            @Override
            public String toString() {
                return "NoVideo";
            }
        }
    }

    /**
     * Ordinals serve as the RecyclerView view-type ints: getItemViewType returns them, and
     * onCreateViewHolder indexes values() with them. Both sides follow the enum order, so
     * reordering the entries stays consistent.
     */
    private enum ViewType {
        SUMMARY, HEADER, RECORD
    }

    // ---- Constants & data -------------------------------------------------

    // Success green for the recovered state.
    static final int SUCCESS_COLOR = Color.parseColor("#2E7D32");

    /**
     * Both the Recover button and the Retry button call this function.
     */
    private final Function1<RecoverRow.RecordRow, Unit> onRecover;
    private final Function1<RecoverRow.RecordRow, Unit> onDelete;
    /**
     * The adapter owns this list. replaceRows copies the element references into it, so later
     * changes to the caller's list are not seen, while the row objects themselves are shared.
     */
    private final ArrayList<RecoverRow> rows = new ArrayList<>();
    /**
     * Read only when an idle, failed or no-video row is bound; the default is true.
     */
    private boolean recoverEnabled = true;

    /**
     * @param onRecover invoked with the tapped RecordRow (recover / retry)
     * @param onDelete  invoked with the tapped RecordRow (delete, unrecoverable)
     */
    public RecoverListAdapter(Function1<RecoverRow.RecordRow, Unit> onRecover, Function1<RecoverRow.RecordRow, Unit> onDelete) {
        this.onRecover = onRecover;
        this.onDelete = onDelete;
    }

    /** Enables or disables the recover and retry buttons on the next bind. */
    public void setRecoverEnabled(boolean enabled) {
        this.recoverEnabled = enabled;
    }

    public boolean getRecoverEnabled() {
        return recoverEnabled;
    }

    /**
     * Clears the list, refills it, then asks for a full rebind with no per-item change events. A
     * null newRows throws in addAll after the list is already cleared, and no notification is
     * sent.
     */
    public void replaceRows(List<? extends RecoverRow> newRows) {
        rows.clear();
        rows.addAll(newRows);
        notifyDataSetChanged();
    }

    /** Index of the given row in the flat list, or -1 if not present. */
    public int indexOfRow(RecoverRow.RecordRow rec) {
        // Matches by identity, not equals, so a different RecordRow object with an equal candidate
        // is not found. The result is the adapter position of that exact object.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == rec) return i;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        RecoverRow row = rows.get(position);
        // The instanceof order picks the kind, e.g. a HeaderRow yields ordinal 1, which
        // onCreateViewHolder inflates from item_recover_header.
        if (row instanceof RecoverRow.SummaryRow) return ViewType.SUMMARY.ordinal();
        if (row instanceof RecoverRow.HeaderRow) return ViewType.HEADER.ordinal();
        if (row instanceof RecoverRow.RecordRow) return ViewType.RECORD.ordinal();
        // A null row also ends here, since instanceof is false for null.
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder casts below rely on RecyclerView having created this holder from
        // getItemViewType for the same position, so the row kind and the holder class match.
        RecoverRow row = rows.get(position);
        if (row instanceof RecoverRow.SummaryRow) {
            ((SummaryViewHolder) holder).bind((RecoverRow.SummaryRow) row);
        } else if (row instanceof RecoverRow.HeaderRow) {
            ((HeaderViewHolder) holder).bind((RecoverRow.HeaderRow) row);
        } else if (row instanceof RecoverRow.RecordRow) {
            ((RecordViewHolder) holder).bind((RecoverRow.RecordRow) row);
        } else {
            // A null row ends here.
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // An int outside 0 to 2 throws ArrayIndexOutOfBoundsException before the switch runs.
        ViewType type = ViewType.values()[viewType];
        switch (type) {
            case SUMMARY: {
                // attachToRoot is false: parent only supplies layout params, and RecyclerView
                // attaches the view itself.
                View view = inflater.inflate(LayoutResources.item_recover_summary, parent, false);
                return new SummaryViewHolder(view);
            }
            case HEADER: {
                View view = inflater.inflate(LayoutResources.item_recover_header, parent, false);
                return new HeaderViewHolder(view);
            }
            // Only RECORD reaches the default case, because the other two enum values have their
            // own cases.
            default: {
                View view = inflater.inflate(LayoutResources.item_recover_recording, parent, false);
                return new RecordViewHolder(view);
            }
        }
    }

    // ---- ViewHolders ------------------------------------------------------

    public static final class SummaryViewHolder extends RecyclerView.ViewHolder {
        public final MaterialCardView summaryCard;
        public final ImageView summaryIcon;
        public final TextView primaryText;
        public final TextView secondaryText;

        public SummaryViewHolder(View v) {
            super(v);
            // The summary layout's root view must itself be a MaterialCardView, or this cast
            // fails.
            summaryCard = (MaterialCardView) v;
            summaryIcon = (ImageView) v.findViewById(IdResources.summary_icon);
            primaryText = (TextView) v.findViewById(IdResources.summary_primary);
            secondaryText = (TextView) v.findViewById(IdResources.summary_secondary);
        }

        public void bind(RecoverRow.SummaryRow row) {
            Context context = itemView.getContext();
            // Forced visible on every bind, since both palettes below fill in the secondary text.
            secondaryText.setVisibility(View.VISIBLE);

            // Colors are re-applied every bind because the holder is recycled.
            if (row.getRecoverable() > 0) {
                // Neutral theme palette whenever at least one recording is recoverable; e.g.
                // recoverable 3 takes this branch and puts 3 into the primary string.
                summaryCard.setCardBackgroundColor(
                        ThemeColors.resolveColor(context, R.attr.colorSurfaceVariant));
                int primaryColor = ThemeColors.resolveColor(context, R.attr.colorOnSurface);
                int secondaryColor = ThemeColors.resolveColor(context, R.attr.colorOnSurfaceVariant);
                summaryIcon.setImageResource(DrawableIds2.ic_recover_restore);
                summaryIcon.setColorFilter(secondaryColor);
                primaryText.setTextColor(primaryColor);
                secondaryText.setTextColor(secondaryColor);

                primaryText.setText(context.getString(
                        AppStringIds.recover_summary_recoverable, row.getRecoverable()));

                String secondary;
                // Checks run in this order, so a missing reference wins: hasReference false with
                // unrecoverable 2 still shows the no-reference text.
                if (!row.getHasReference()) {
                    secondary = context.getString(AppStringIds.recover_no_reference);
                } else if (row.getUnrecoverable() > 0) {
                    secondary = context.getString(
                            AppStringIds.recover_summary_unrecoverable, row.getUnrecoverable());
                } else {
                    secondary = context.getString(AppStringIds.recover_summary_recoverable_only);
                }
                secondaryText.setText(secondary);
                // Returning here keeps the warning palette below from overwriting the neutral one.
                return;
            }

            // Warning palette for the "nothing recoverable" state.
            summaryCard.setCardBackgroundColor(
                    ContextCompat.getColor(context, ColorResources.recover_warning_container));
            // One content color serves the icon and both texts on the warning container. The
            // primary text formats the unrecoverable count, e.g. all-bad with 4.
            int contentColor = ContextCompat.getColor(context, ColorResources.recover_on_warning_container);
            summaryIcon.setImageResource(DrawableIds2.ic_recover_info);
            summaryIcon.setColorFilter(contentColor);
            primaryText.setTextColor(contentColor);
            secondaryText.setTextColor(contentColor);

            primaryText.setText(context.getString(
                    AppStringIds.recover_summary_all_bad, row.getUnrecoverable()));
            secondaryText.setText(context.getString(AppStringIds.recover_summary_all_bad_body));
        }
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView headerTitle;

        public HeaderViewHolder(View v) {
            super(v);
            // The header layout must contain a TextView with this id.
            headerTitle = (TextView) v.findViewById(IdResources.header_title);
        }

        public void bind(RecoverRow.HeaderRow row) {
            headerTitle.setText(row.getTitle());
        }
    }

    /**
     * Non-static, so its click handlers and bindRecordState can reach the enclosing adapter's
     * onRecover, onDelete and recoverEnabled.
     */
    public final class RecordViewHolder extends RecyclerView.ViewHolder {
        public final MaterialCardView iconCard;
        public final ImageView icon;
        public final TextView title;
        public final TextView subtitle;
        public final LinearProgressIndicator progress;
        public final MaterialButton recoverButton;
        public final TextView statusText;
        public final View deleteButton;

        public RecordViewHolder(View v) {
            super(v);
            iconCard = (MaterialCardView) v.findViewById(IdResources.icon_card);
            icon = (ImageView) v.findViewById(IdResources.icon);
            title = (TextView) v.findViewById(IdResources.title);
            subtitle = (TextView) v.findViewById(IdResources.subtitle);
            progress = (LinearProgressIndicator) v.findViewById(IdResources.progress);
            recoverButton = (MaterialButton) v.findViewById(IdResources.action_recover);
            statusText = (TextView) v.findViewById(IdResources.status_text);
            // Kept as a plain View, because only its visibility and click listener are used.
            deleteButton = v.findViewById(IdResources.action_delete);
        }

        public void bind(RecoverRow.RecordRow row) {
            Context context = itemView.getContext();
            RecoveryCandidate candidate = row.getCandidate();

            title.setText(candidate.getName());
            // The icon style follows the candidate's status, not the row state; the RecordState is
            // applied only to REPAIRABLE candidates, in bindRecordState.
            applyStatusStyle(context, candidate.getStatus());

            switch (candidate.getStatus()) {
                case REPAIRABLE:
                    bindRecordState(context, row);
                    break;
                default:
                    // Every status other than REPAIRABLE, such as EMPTY or CORRUPT, gets the
                    // delete layout, and the row state is ignored.
                    bindUnrecoverable(context, row);
                    break;
            }
        }

        /** Color the leading icon + card for good vs bad recordings. */
        public void applyStatusStyle(Context context, RecoveryStatus status) {
            int container;
            int content;
            int iconRes;
            switch (status) {
                case REPAIRABLE:
                    container = ThemeColors.resolveColor(context, R.attr.colorSurfaceVariant);
                    content = ThemeColors.resolveColor(context, R.attr.colorOnSurfaceVariant);
                    iconRes = DrawableIds2.ic_video_placeholder;
                    break;
                case EMPTY:
                    // Warning hierarchy. Color resources are resolved to ints because
                    // setCardBackgroundColor expects a color value, not a resource id.
                    container = ContextCompat.getColor(context, ColorResources.recover_warning_container);
                    content = ContextCompat.getColor(context, ColorResources.recover_on_warning_container);
                    iconRes = DrawableIds2.icon_warning;
                    break;
                default:
                    // Error colors cover every status that is neither REPAIRABLE nor EMPTY, e.g.
                    // CORRUPT.
                    container = ThemeColors.resolveColor(context, R.attr.colorErrorContainer);
                    content = ThemeColors.resolveColor(context, R.attr.colorError);
                    iconRes = DrawableIds2.icon_warning;
                    break;
            }
            // All three values are set on every bind, so a recycled holder keeps no icon or color
            // from an earlier row.
            iconCard.setCardBackgroundColor(container);
            icon.setImageResource(iconRes);
            icon.setColorFilter(content);
        }

        /** Recoverable recordings: idle / recovering / recovered / failed / no video. */
        public void bindRecordState(Context context, RecoverRow.RecordRow row) {
            // Hidden because a recycled holder may have shown it for an unrecoverable row.
            deleteButton.setVisibility(View.GONE);
            RecordState state = row.getState();

            // Each branch sets the visibility of the subtitle, progress, statusText and
            // recoverButton, so nothing shown for an earlier row leaks through recycling.
            if (state instanceof RecordState.IdleState) {
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setTextColor(ThemeColors.resolveColor(context, R.attr.colorOnSurfaceVariant));
                subtitle.setText(formatDetails(context, row.getCandidate()));

                progress.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                recoverButton.setVisibility(View.VISIBLE);
                // Uses the adapter's recoverEnabled as it is at bind time; changing the flag needs
                // a rebind before it takes effect.
                recoverButton.setEnabled(recoverEnabled);
                recoverButton.setText(AppStringIds.recover_action_recover);
                // The listener is replaced on every bind, so it captures this row and not one
                // bound earlier to the same holder.
                recoverButton.setOnClickListener(view -> onRecoverClicked(row));
            } else if (state instanceof RecordState.RecoveringState) {
                RecordState.RecoveringState recovering = (RecordState.RecoveringState) state;
                subtitle.setVisibility(View.GONE);

                progress.setVisibility(View.VISIBLE);
                // Animates to the stored percent; e.g. RecoveringState(40) moves the bar to 40 and
                // formats 40 into the status text below.
                progress.setProgressCompat(recovering.getPercent(), true);

                recoverButton.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(context.getString(
                        AppStringIds.recover_state_recovering, recovering.getPercent()));
                statusText.setTextColor(ThemeColors.resolveColor(context, R.attr.colorPrimary));
            } else if (state instanceof RecordState.RecoveredState) {
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(context.getString(AppStringIds.recover_state_recovered));
                // Shows no button and no progress, so this row offers no further action; the
                // subtitle uses SUCCESS_COLOR.
                subtitle.setTextColor(SUCCESS_COLOR);

                progress.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                recoverButton.setVisibility(View.GONE);
            } else if (state instanceof RecordState.FailedState ||
                    state instanceof RecordState.NoVideoState) {
                // NoVideo mirrors Failed's layout/affordances but shows a distinct message.
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(context.getString(
                        state instanceof RecordState.NoVideoState
                                ? AppStringIds.recover_state_no_video
                                : AppStringIds.recover_state_failed));
                // Failed and no-video rows both use the error color and offer Retry.
                subtitle.setTextColor(ThemeColors.resolveColor(context, R.attr.colorError));

                progress.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                recoverButton.setVisibility(View.VISIBLE);
                recoverButton.setEnabled(recoverEnabled);
                recoverButton.setText(AppStringIds.recover_action_retry);
                // Retry calls the same onRecover function as Recover, through onRetryClicked.
                recoverButton.setOnClickListener(view -> onRetryClicked(row));
            } else {
                // A null state ends here, since every instanceof check is false for null.
                throw new NoWhenBranchMatchedException();
            }
        }

        /** Unrecoverable recordings: info + delete. */
        public void bindUnrecoverable(Context context, RecoverRow.RecordRow row) {
            // Unrecoverable rows hide the progress bar, the recover button and the status text,
            // show the delete button, and ignore the row's RecordState.
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setTextColor(ThemeColors.resolveColor(context, R.attr.colorOnSurfaceVariant));
            subtitle.setText(unrecoverableReason(context, row.getCandidate().getStatus()));

            progress.setVisibility(View.GONE);
            recoverButton.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);

            deleteButton.setVisibility(View.VISIBLE);
            // Rebinding replaces the listener, so the delete tap always passes the row bound most
            // recently.
            deleteButton.setOnClickListener(view -> onDeleteClicked(row));
        }

        private void onRecoverClicked(RecoverRow.RecordRow row) {
            onRecover.invoke(row);
        }

        private void onRetryClicked(RecoverRow.RecordRow row) {
            onRecover.invoke(row);
        }

        private void onDeleteClicked(RecoverRow.RecordRow row) {
            onDelete.invoke(row);
        }

        /** "date · size" details line shown beneath a recoverable recording. */
        public String formatDetails(Context context, RecoveryCandidate candidate) {
            // A timestamp of zero or below yields an empty date. Otherwise it is read as epoch
            // milliseconds and formatted in the default locale's MEDIUM date style.
            String date = candidate.getTimestamp() > 0
                    ? DateFormat.getDateInstance(DateFormat.MEDIUM)
                    .format(new Date(candidate.getTimestamp()))
                    : "";

            // Short human-readable size of the candidate's length, chosen and localized by the
            // platform for this context.
            String size = Formatter.formatShortFileSize(context, candidate.getLength());

            // With a date the result is "date · size"; without one it is just the size, with no
            // leading separator.
            return date.length() > 0 ? (date + " \u00b7 " + size) : size;
        }

        /**
         * EMPTY and CORRUPT get their own reasons, and every other status gets the unreadable
         * text. bind never sends REPAIRABLE here.
         */
        private String unrecoverableReason(Context context, RecoveryStatus status) {
            switch (status) {
                case EMPTY:
                    return context.getString(AppStringIds.recover_reason_empty);
                case CORRUPT:
                    return context.getString(AppStringIds.recover_reason_corrupt);
                default:
                    return context.getString(AppStringIds.recover_reason_unreadable);
            }
        }
    }
}
