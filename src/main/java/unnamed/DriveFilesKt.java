/*
 * Converts a Drive API File into a MediaFile and fills missing values with fallbacks, so the
 * result never holds a null id, name, size or MIME type.
 */
package unnamed;

import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public abstract class DriveFilesKt {
   public static final MediaFile toEntity(File file) {
      Intrinsics.checkNotNullParameter(file, "<this>");
      String id = file.getId();
      // A missing id becomes an empty string rather than null.
      String fileId = id != null ? id : "";
      String name = file.getName();
      String fileName = name;
      if (name == null) {
         fileName = "video";
      }

      Long fileSize = file.getSize();
      long size = fileSize != null ? fileSize : 0L;
      DateTime modifiedTime = file.getModifiedTime();
      // The modified time is preferred. The creation time is used only when it is absent, and the
      // date stays null when both are missing.
      if (modifiedTime == null) {
         modifiedTime = file.getCreatedTime();
      }

      Date date;

      if (modifiedTime != null) {
         // DateTime.getValue gives milliseconds since the epoch, which the Date constructor takes
         // directly.
         date = new Date(modifiedTime.getValue());
      } else {
         date = null;
      }
      String mimeType = file.getMimeType();
      String fileMimeType;
      if (mimeType != null) {
         fileMimeType = mimeType;
      } else {
         fileMimeType = "video/*";
      }

      String thumbnailLink = file.getThumbnailLink();
      String webContentLink = file.getWebContentLink();
      String link;
      // The direct content link is preferred over the web view link. Both may be null, and then
      // link stays null.
      if (webContentLink != null) {
         link = webContentLink;
      } else {
         link = file.getWebViewLink();
      }

      // Duration stays null when the file carries no video metadata.
      Long durationMillis = null;
      File.VideoMediaMetadata meta = file.getVideoMediaMetadata();
      if (meta != null) {
         durationMillis = meta.getDurationMillis();
      }

      return new MediaFile(fileId, fileName, size, date, fileMimeType, thumbnailLink, link, durationMillis);
   }
}
