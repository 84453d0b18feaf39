/*
 * Turns a flat list of MediaFile entries into RecyclerView rows, sorted newest first, with a
 * date-section header wherever the section changes. submitList rebuilds the rows, diffs them
 * against the previous rows, and swaps them in before dispatching updates. A header's identity is
 * its section and a file's is its remote id. File rows bind through VideoViewHolder, which fills
 * in text, loads a thumbnail with Glide and routes play and delete actions to the adapter's
 * callbacks. listMode is shared state: getItemViewType reads it and every file bind receives it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Adapter for a date-grouped media list: file rows are preceded by a section header row, and file
 * rows use the grid or list view type according to listMode.
 */
public final class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Grid and list rows both use VideoViewHolder and differ only in layout; headers use
     * SectionViewHolder.
     */
    private static final int VIEW_TYPE_LIST = 0;
    private static final int VIEW_TYPE_GRID = 1;
    private static final int VIEW_TYPE_HEADER = 2;

    /**
     * Replaced as a whole by submitList and never changed in place, so the old list captured
     * during a diff stays intact.
     */
    public List<ListItem> items = CollectionsKt.emptyList();
    public boolean listMode;

    public final Function1 onPlay;
    public final Function1 onDelete;
    public final Function1 onMore;
    /**
     * Unlike the three callbacks, this one is not null-checked; loadThumbnail treats a null
     * provider as having no token.
     */
    public final Function0 tokenProvider;

    public MediaListAdapter(
            Function1 onPlay,
            Function1 onDelete,
            Function1 onMore,
            boolean listMode,
            Function0 tokenProvider) {
        Intrinsics.checkNotNullParameter(onPlay, "onPlay");
        Intrinsics.checkNotNullParameter(onDelete, "onDelete");
        Intrinsics.checkNotNullParameter(onMore, "onMore");
        this.onPlay = onPlay;
        this.onDelete = onDelete;
        this.onMore = onMore;
        this.listMode = listMode;
        this.tokenProvider = tokenProvider;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same file row yields a different view type once listMode flips. That is why
        // toggleListMode has to rebind everything.
        ListItem item = items.get(position);
        if (item instanceof ListItem.HeaderItem) return VIEW_TYPE_HEADER;
        if (item instanceof ListItem.FileListItem) {
            return listMode ? VIEW_TYPE_LIST : VIEW_TYPE_GRID;
        }
        // A ListItem that is neither a header nor a file row has no view type and fails here.
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any viewType other than the header type falls through: VIEW_TYPE_LIST picks the list
        // layout and every other value picks the grid layout.
        if (viewType == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(LayoutResources.card_view_section_header, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
            return new SectionViewHolder(view);
        }
        int layout = viewType == VIEW_TYPE_LIST ? LayoutResources.card_view_list : LayoutResources.card_view_grid;
        View view = inflater.inflate(layout, parent, false);
        Intrinsics.checkNotNull(view);
        // The holder gets the listMode in force at creation; bind overwrites it with the adapter's
        // current value each time.
        return new VideoViewHolder(view, listMode, onPlay, onDelete, onMore, tokenProvider);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The casts hold because getItemViewType and onCreateViewHolder map headers to
        // SectionViewHolder and file rows to VideoViewHolder for the same position.
        ListItem item = items.get(position);
        if (item instanceof ListItem.HeaderItem) {
            ((SectionViewHolder) holder).bind(((ListItem.HeaderItem) item).getSection());
        } else if (item instanceof ListItem.FileListItem) {
            ((VideoViewHolder) holder).bind(((ListItem.FileListItem) item).getFile(), listMode);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Every file row's view type depends on listMode, so a full data-set change is needed for rows
     * to be recreated with the other layout. Returns the new mode.
     */
    public final boolean toggleListMode() {
        listMode = !listMode;
        notifyDataSetChanged();
        return listMode;
    }

    public final boolean isHeaderAt(final int position) {
        // getOrNull returns null for any out-of-range position, including negative ones, so the
        // answer is false instead of an exception.
        return CollectionsKt.getOrNull(items, position) instanceof ListItem.HeaderItem;
    }

    public final void submitList(List<MediaFile> newItems) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        // The old list is captured before items is reassigned, so the callback compares the
        // previous rows with the new ones.
        final List<ListItem> oldItems = items;
        final List<ListItem> newList = buildItemsWithHeaders(newItems);
        DiffUtil.DiffResult diff =
                DiffUtil.calculateDiff(
                        new DiffUtil.Callback() {
                            @Override
                            public int getOldListSize() {
                                return oldItems.size();
                            }

                            @Override
                            public int getNewListSize() {
                                return newList.size();
                            }

                            @Override
                            public boolean areItemsTheSame(int oldPos, int newPos) {
                                ListItem oldItem = oldItems.get(oldPos);
                                ListItem newItem = newList.get(newPos);
                                if (oldItem instanceof ListItem.HeaderItem
                                        && newItem instanceof ListItem.HeaderItem) {
                                    return ((ListItem.HeaderItem) oldItem).getSection()
                                            == ((ListItem.HeaderItem) newItem).getSection();
                                }
                                if (oldItem instanceof ListItem.FileListItem
                                        && newItem instanceof ListItem.FileListItem) {
                                    return Intrinsics.areEqual(
                                            ((ListItem.FileListItem) oldItem).getFile().getRemoteId(),
                                            ((ListItem.FileListItem) newItem).getFile().getRemoteId());
                                }
                                return false;
                            }

                            @Override
                            public boolean areContentsTheSame(int oldPos, int newPos) {
                                // For file rows the whole MediaFile is compared with equals, so
                                // any difference that equals detects makes the row rebind.
                                ListItem oldItem = oldItems.get(oldPos);
                                ListItem newItem = newList.get(newPos);
                                if (oldItem instanceof ListItem.HeaderItem
                                        && newItem instanceof ListItem.HeaderItem) {
                                    return ((ListItem.HeaderItem) oldItem).getSection()
                                            == ((ListItem.HeaderItem) newItem).getSection();
                                }
                                if (oldItem instanceof ListItem.FileListItem
                                        && newItem instanceof ListItem.FileListItem) {
                                    return Intrinsics.areEqual(
                                            ((ListItem.FileListItem) oldItem).getFile(),
                                            ((ListItem.FileListItem) newItem).getFile());
                                }
                                return false;
                            }
                        });
        Intrinsics.checkNotNullExpressionValue(diff, "calculateDiff(...)");
        // items must hold the new list before updates are dispatched, because the resulting
        // notifications make RecyclerView read counts and bind rows from items.
        items = newList;
        diff.dispatchUpdatesTo(this);
    }

    private List<ListItem> buildItemsWithHeaders(List<MediaFile> files) {
        // Newest first
        List<MediaFile> sorted =
                CollectionsKt.sortedWith(
                        files,
                        new Comparator() {
                            public int compare(Object t, Object t1) {
                                // The arguments are swapped to get descending order: timestamps
                                // 100 and 200 place the 200 file first. sortedWith is stable, so
                                // files with equal timestamps keep their input order.
                                return Long.compare(timestampOf((MediaFile) t1), timestampOf((MediaFile) t));
                            }
                        });
        // The extra 6 is only an initial capacity hint for the header rows; the list grows past it
        // if needed.
        List<ListItem> items = new ArrayList<>(sorted.size() + 6);
        DateSections.Section current = null;
        for (MediaFile file : sorted) {
            // Each file's section is computed against the current time, and a header is added
            // whenever it differs from the previous file's. For example, sections A, A, B give
            // Header A, file, file, Header B, file.
            DateSections.Section section =
                    DateSections.sectionOf(timestampOf(file), System.currentTimeMillis());
            if (section != current) {
                items.add(new ListItem.HeaderItem(section));
                current = section;
            }
            items.add(new ListItem.FileListItem(file));
        }
        return items;
    }

    public final long timestampOf(final MediaFile info) {
        // The timestamp parsed from the name takes precedence, then the date. A file with neither
        // gets 0, so it sorts after every file with a positive timestamp.
        Long nameTs = MediaFormatUtils.parseNameTimestamp(info.getName());
        if (nameTs != null) {
            return nameTs;
        }
        Date date = info.getDate();
        Long ts = date != null ? date.getTime() : null;
        if (ts != null) {
            return ts;
        }
        return 0L;
    }

    // region ViewHolders

    public static final class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Every view reference except iconContainer can be null when a layout lacks that id; bind
         * and loadThumbnail check each one before use.
         */
        public final ImageView imageView;
        public final TextView durationText;
        public final TextView fileNameText;
        public final TextView fileSizeText;
        public final TextView dateText;
        public final ImageView playButton;
        public final View moreButton;
        public final View iconContainer;

        public final Function1 onPlay;
        public final Function1 onDelete;
        public final Function1 onMore;
        /**
         * Overwritten on every bind, so it follows the adapter's current mode rather than the mode
         * at creation.
         */
        public boolean isListMode;
        public final Function0 tokenProvider;

        public VideoViewHolder(
                View v,
                boolean isListMode,
                Function1 onPlay,
                Function1 onDelete,
                Function1 onMore,
                Function0 tokenProvider) {
            super(v);
            Intrinsics.checkNotNullParameter(v, "v");
            Intrinsics.checkNotNullParameter(onPlay, "onPlay");
            Intrinsics.checkNotNullParameter(onDelete, "onDelete");
            Intrinsics.checkNotNullParameter(onMore, "onMore");
            this.isListMode = isListMode;
            this.onPlay = onPlay;
            this.onDelete = onDelete;
            this.onMore = onMore;
            this.tokenProvider = tokenProvider;

            View container = v.findViewById(IdResources.icon_container);
            // Falls back to the whole row view, so the click listener and the grid background
            // always have a target.
            this.iconContainer = container != null ? container : v;
            this.imageView = v.findViewById(IdResources.imageView);
            this.playButton = v.findViewById(IdResources.play_button);
            this.durationText = v.findViewById(IdResources.duration_badge);
            this.fileNameText = v.findViewById(IdResources.file_name_text);
            this.fileSizeText = v.findViewById(IdResources.file_size_text);
            this.dateText = v.findViewById(IdResources.file_date_added_text);
            this.moreButton = v.findViewById(IdResources.more_items);
        }

        public final void bind(MediaFile item, boolean isListMode) {
            Intrinsics.checkNotNullParameter(item, "item");
            this.isListMode = isListMode;
            Context context = itemView.getContext();
            MediaFile info = item;
            if (fileNameText != null) {
                fileNameText.setText(MediaFormatUtils.formatTitle(info.getName()));
            }
            // Joins the size and the date label with a middle dot. Size alone gives just the size
            // text, and neither gives an empty string, which hides the view.
            List<String> sizeParts = new ArrayList<>();
            if (info.getSize() > 0L) {
                sizeParts.add(Formatter.formatShortFileSize(context, info.getSize()));
            }
            Date date = info.getDate();
            if (date != null) {
                Intrinsics.checkNotNull(context);
                sizeParts.add(DateSections.label(context, date.getTime()));
            }
            String subtitleText = String.join(" · ", sizeParts);
            if (fileSizeText != null) {
                fileSizeText.setText(subtitleText);
                fileSizeText.setVisibility(StringsKt.isBlank(subtitleText) ? View.GONE : View.VISIBLE);
            }
            // The separate date text and the play button are always hidden; the date appears in
            // the subtitle instead.
            if (dateText != null) {
                dateText.setVisibility(View.GONE);
            }
            if (playButton != null) {
                playButton.setVisibility(View.GONE);
            }
            String durationText = formatDuration(info.getDurationMillis());
            if (this.durationText != null) {
                this.durationText.setText(durationText);
                this.durationText.setVisibility(durationText == null ? View.GONE : View.VISIBLE);
            }
            loadThumbnail(info);

            // Only grid rows get the rounded background; list rows keep the background their
            // layout defines.
            if (!isListMode) {
                iconContainer.setBackground(
                        ContextCompat.getDrawable(
                                context, DrawableRes.grid_bg_radius));
            }
            // Listeners are replaced on each bind and capture this bind's file, so a recycled
            // holder acts on the item it currently shows.
            iconContainer.setOnClickListener(v -> onPlayClick(this, info, v));
            if (moreButton != null) {
                moreButton.setOnClickListener(v -> onMoreClick(this, info, v));
            }
        }

        public static final void onPlayClick(
                final VideoViewHolder holder, final MediaFile info, final View v) {
            holder.onPlay.invoke(info);
        }

        public static final void onMoreClick(
                final VideoViewHolder holder, final MediaFile info, final View v) {
            PopupMenu popup = new PopupMenu(v.getContext(), v);
            Menu menu = popup.getMenu();
            // Menu item id 1 is the delete entry; onMenuItemClick matches the same id.
            menu.add(0, 1, 0, v.getContext().getString(AppStringIds.delete));
            popup.setOnMenuItemClickListener(item -> onMenuItemClick(holder, info, item));
            popup.show();
        }

        public static final boolean onMenuItemClick(
                final VideoViewHolder holder, final MediaFile info, final MenuItem item) {
            if (item.getItemId() == 1) {
                holder.onDelete.invoke(info);
                return true;
            }
            // Returning false leaves the click unhandled for any other item id.
            return false;
        }

        public final String formatDuration(final Long durationMs) {
            // Null, zero and negative durations give null, which hides the badge. For example,
            // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving "1:02:05"; 65000 ms gives
            // "1:05". Sub-second remainders are dropped.
            if (durationMs == null || durationMs <= 0L) {
                return null;
            }
            long totalSeconds = durationMs / 1000;
            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds % 3600) / 60;
            long seconds = totalSeconds % 60;
            if (hours > 0) {
                String formatted = String.format(
                                Locale.US,
                                "%d:%02d:%02d",
                                Arrays.copyOf(
                                        new Object[] {hours, minutes, seconds},
                                        3));
                Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
                return formatted;
            } else {
                String formatted = String.format(
                                Locale.US,
                                "%d:%02d",
                                Arrays.copyOf(
                                        new Object[] {minutes, seconds},
                                        2));
                Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
                return formatted;
            }
        }

        public final void loadThumbnail(final MediaFile info) {
            if (imageView == null) {
                return;
            }
            String thumbUrl = info.getThumbnailUrl();
            // Clears any earlier request on this view first, so a load started for a previously
            // bound item cannot land on the recycled image.
            Glide.with(imageView).clear(imageView);
            if (thumbUrl == null || StringsKt.isBlank(thumbUrl)) {
                imageView.setImageResource(DrawableIds2.bg_video_placeholder);
                return;
            }
            // A null provider or a null token becomes an empty string, which the checks below
            // treat as having no token.
            String token = tokenProvider != null ? (String) tokenProvider.invoke() : null;
            if (token == null) {
                token = "";
            }
            boolean isDriveUrl = isDriveUrl(thumbUrl);
            Object model;
            // The bearer header is added only for URLs on the matched hosts and only when the
            // token is not blank; all other URLs load as plain strings with no header.
            if (isDriveUrl && !StringsKt.isBlank(token)) {
                String driveToken = token;
                model =
                        new GlideUrl(
                                thumbUrl,
                                new LazyHeaders.Builder()
                                        .addHeader("Authorization", "Bearer " + driveToken)
                                        .addHeader("Accept", "image/*")
                                        .build());
            } else {
                model = thumbUrl;
            }
            RequestBuilder builder =
                    (RequestBuilder)
                            Glide.with(imageView).load(model).placeholder(DrawableIds2.bg_video_placeholder);
            builder =
                    (RequestBuilder)
                            builder.error(DrawableIds2.bg_video_placeholder);
            Intrinsics.checkNotNullExpressionValue(builder, "error(...)");
            RequestBuilder request = builder;
            // Loads made with the bearer header skip both the disk and memory caches, so each bind
            // fetches the image again.
            if (isDriveUrl && !StringsKt.isBlank(token)) {
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
                request.skipMemoryCache(true);
            }
            request.into(imageView);
        }

        public final boolean isDriveUrl(final String value) {
            // Case-insensitive substring match anywhere in the URL, not only in the host part.
            return StringsKt.contains(value, "googleusercontent.com", true)
                            || StringsKt.contains(value, "drive.google.com", true);
        }
    }

    public static final class SectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public SectionViewHolder(View v) {
            super(v);
            Intrinsics.checkNotNullParameter(v, "v");
            View titleView = v.findViewById(IdResources.section_title);
            // The header layout must contain section_title; if it does not, this check throws when
            // the holder is created.
            Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
            this.titleView = (TextView) titleView;
        }

        public final void bind(DateSections.Section section) {
            Intrinsics.checkNotNullParameter(section, "section");
            final TextView title = this.titleView;
            DateSections sections = DateSections.INSTANCE;
            Context context = this.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // The text comes from DateSections.title for the given section, using this row's
            // context.
            title.setText(DateSections.title(context, section));
        }
    }

    // endregion
}
