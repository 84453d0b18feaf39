/*
 * Media session callback that overrides nothing, so every session event gets the inherited
 * MediaSessionCompat.Callback handling.
 */
package com.garvabex.secretvideorecorderhd.service;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * Declared final, so no subclass can add or override handlers.
 */
public final class MediaSessionCallback extends MediaSessionCompat.Callback {
}
