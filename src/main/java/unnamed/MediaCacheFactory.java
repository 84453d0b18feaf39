/*
 * Builds media data sources that read through one shared on-disk cache. Each factory wraps an
 * upstream source in a CacheDataSource backed by a single, lazily created SimpleCache; the
 * upstream is either plain HTTP or HTTP that adds an Authorization header. createMediaSource then
 * turns any of these factories plus a MediaItem into a progressive media source for playback.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class MediaCacheFactory {
    public static final int CONCURRENCY_LIMIT = 8;

    /**
     * Shared by every factory the class returns. It is volatile so the fast-path read in getCache
     * sees a cache published by another thread.
     */
    public static volatile Cache cache;

    public static final MediaCacheFactory INSTANCE = new MediaCacheFactory();

    /* Adds a bearer token from the provider to every upstream HTTP request. */
    public static final class AuthorizedDataSourceFactory implements DataSource.Factory {

        public final Function0<String> tokenProvider;

        public final DefaultHttpDataSource.Factory upstreamFactory;

        public AuthorizedDataSourceFactory(Function0<String> tokenProvider) {
            Intrinsics.checkNotNullParameter(tokenProvider, "tokenProvider");
            this.tokenProvider = tokenProvider;
            // Unlike createCachedDataSourceFactory, this factory does not follow redirects between
            // http and https for these token-bearing requests.
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(false);
            Intrinsics.checkNotNullExpressionValue(httpFactory, "setAllowCrossProtocolRedirects(...)");
            this.upstreamFactory = httpFactory;
        }

        @Override // androidx.media3.datasource.DataSource.Factory
        public DataSource createDataSource() {
            DefaultHttpDataSource dataSource = this.upstreamFactory.createDataSource();
            // The provider is invoked on each createDataSource call, so every new data source
            // carries the token that is current at that moment.
            dataSource.setRequestProperty("Authorization", "Bearer " + this.tokenProvider.invoke());
            Intrinsics.checkNotNullExpressionValue(dataSource, "apply(...)");
            return dataSource;
        }
    }

    public final DataSource.Factory createCachedDataSourceFactory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        Intrinsics.checkNotNullExpressionValue(httpFactory, "setAllowCrossProtocolRedirects(...)");
        // Flag 2 is CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR. After a cache error, later reads
        // bypass the cache and go straight to the upstream HTTP source.
        DataSource.Factory cacheFactory = new CacheDataSource.Factory().setCache(getCache(context)).setUpstreamDataSourceFactory(httpFactory).setFlags(2);
        Intrinsics.checkNotNullExpressionValue(cacheFactory, "setFlags(...)");
        return cacheFactory;
    }

    public final DataSource.Factory createAuthorizedDataSourceFactory(Context context, Function0<String> tokenProvider) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tokenProvider, "tokenProvider");
        AuthorizedDataSourceFactory authorizedDataSourceFactory = new AuthorizedDataSourceFactory(tokenProvider);
        DataSource.Factory cacheFactory = new CacheDataSource.Factory().setCache(getCache(context)).setUpstreamDataSourceFactory(authorizedDataSourceFactory).setFlags(2);
        Intrinsics.checkNotNullExpressionValue(cacheFactory, "setFlags(...)");
        return cacheFactory;
    }

    /**
     * Synchronized so two first callers cannot both build a SimpleCache, since only one
     * SimpleCache may use a given folder at a time. Later calls return the stored instance.
     */
    public final synchronized Cache getCache(Context context) {
        Cache cache2 = cache;
        if (cache2 != null) {
            return cache2;
        }
        // Uses the application context because the static cache outlives any single Activity
        // passed in.
        Context applicationContext = context.getApplicationContext();
        // The evictor caps the exo_media folder at 536870912 bytes, which is 512 MiB, and drops
        // the least recently used content first.
        SimpleCache simpleCache = new SimpleCache(new File(applicationContext.getCacheDir(), "exo_media"), new LeastRecentlyUsedCacheEvictor(536870912L), new StandaloneDatabaseProvider(applicationContext));
        cache = simpleCache;
        return simpleCache;
    }

    public final ProgressiveMediaSource createMediaSource(DataSource.Factory factory, MediaItem item) {
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(item, "item");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(item);
        Intrinsics.checkNotNullExpressionValue(mediaSource, "createMediaSource(...)");
        return mediaSource;
    }
}
