package com.garvabex.secretvideorecorderhd.view;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import unnamed.AppStringIds;
import unnamed.StoragePathResolver;

public class AspectRatioVideoView extends VideoView {
  public int videoWidth;
  public int videoHeight;

  public AspectRatioVideoView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  /**
   * Fits the video inside the default box by shrinking the side that is too long. For a 1920x1080
   * video in a 1080x1920 box, height becomes 1080*1080/1920 = 607, rounded down. Until both sizes
   * are above zero, the defaults are used unchanged.
   */
  public void onMeasure(int i, int i2) {
    int defaultSize = View.getDefaultSize(this.videoWidth, i);
    int defaultSize2 = View.getDefaultSize(this.videoHeight, i2);

    // Shrink one side so the view keeps the video's aspect ratio
    if (this.videoWidth > 0 && this.videoHeight > 0) {
        // Cross-multiplying compares ratios without dividing.
        if (this.videoWidth * defaultSize2 > defaultSize * this.videoHeight) {
        defaultSize2 = (defaultSize * this.videoHeight) / this.videoWidth;
      } else if (this.videoWidth * defaultSize2 < defaultSize * this.videoHeight) {
        defaultSize = (this.videoWidth * defaultSize2) / this.videoHeight;
      }
    }

    setMeasuredDimension(defaultSize, defaultSize2);
  }

  /**
   * Any failure, such as an unreadable source or missing or non-numeric metadata, shows the error
   * dialog. Playback starts only after both sizes parse.
   */
  public void setVideoURI(Uri uri) {
    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
    try {
      mediaMetadataRetriever.setDataSource(getContext(), uri);
      this.videoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
      this.videoHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
      super.setVideoURI(uri);
    } catch (Exception e) {
      showPlaybackErrorDialog(uri);
    } finally {
      try {
        mediaMetadataRetriever.release();
      } catch (Exception ignored) {
      }
    }
  }

  public void showPlaybackErrorDialog(Uri uri) {
    MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(getContext());
    materialAlertDialogBuilder.setTitle(AppStringIds.video_playback_error);
    materialAlertDialogBuilder.setMessage(AppStringIds.video_playback_error_description);
    materialAlertDialogBuilder.setPositiveButton(AppStringIds.open_with, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialogInterface, int i) {
        StoragePathResolver.openWith(getContext(), uri);
      }
    });
    materialAlertDialogBuilder.setNegativeButton(AppStringIds.cancel, null);
    materialAlertDialogBuilder.show();
  }
}
