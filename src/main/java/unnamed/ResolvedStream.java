/*
 * Pairs a media item with the data source factory that supplies its bytes. It is an immutable
 * value whose equality, hash and text form are built from both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;

/**
 * ResolvedStream
 *
 * Small immutable holder of a MediaItem (metadata) and a DataSource.Factory (actual data plumbing).
 */
public final class ResolvedStream {
    public final MediaItem mediaItem;
    public final DataSource.Factory dataSourceFactory;

    /**
     * Both arguments are rejected when null, which lets hashCode call hashCode on them without
     * null checks.
     */
    public ResolvedStream(final MediaItem mediaItem, final DataSource.Factory dataSourceFactory) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        Intrinsics.checkNotNullParameter(dataSourceFactory, "dataSourceFactory");
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
    }

    public final DataSource.Factory getDataSourceFactory() {
        return this.dataSourceFactory;
    }

    public final MediaItem getMediaItem() {
        return this.mediaItem;
    }

    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResolvedStream)) {
            return false;
        }
        final ResolvedStream resolvedStream = (ResolvedStream) o;
        return Intrinsics.areEqual(this.mediaItem, resolvedStream.mediaItem) && Intrinsics.areEqual(this.dataSourceFactory, resolvedStream.dataSourceFactory);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as the media item hash times 31 plus the factory hash, so two
        // instances that are equal in both fields hash alike.
        return this.mediaItem.hashCode() * 31 + this.dataSourceFactory.hashCode();
    }

    @Override
    public String toString() {
        return "ResolvedStream(mediaItem=" + this.mediaItem + ", dataSourceFactory=" + this.dataSourceFactory + ")";
    }
}
