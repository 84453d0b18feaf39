/*
 * Converts DynamicLinkData to and from an Android Parcel in the SafeParcel format. writeToParcel
 * writes six fields with ids 1 to 6 inside an object header, and createFromParcel reads fields by
 * id until the header's end position. Both sides must use the same ids, and unknown ids are
 * skipped.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class DynamicLinkDataCreator implements Parcelable.Creator<DynamicLinkData> {
   public static void writeToParcel(DynamicLinkData data, Parcel parcel, int flags) {
      // The returned start lets finishObjectHeader fill in the object's total length once every
      // field is written.
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      // With false, a null value is left out instead of written as a null field.
      SafeParcelWriter.writeString(parcel, 1, data.getDynamicLink(), false);
      SafeParcelWriter.writeString(parcel, 2, data.getDeepLink(), false);
      SafeParcelWriter.writeInt(parcel, 3, data.getMinVersion());
      SafeParcelWriter.writeLong(parcel, 4, data.getClickTimestamp());
      SafeParcelWriter.writeBundle(parcel, 5, data.getExtensionBundle(), false);
      SafeParcelWriter.writeParcelable(parcel, 6, data.getRedirectUrl(), flags, false);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   @Override
   public DynamicLinkData createFromParcel(Parcel parcel) {
      // The returned end position bounds the field loop below.
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // Fields absent from the parcel keep these defaults: null, 0 and 0L.
      String dynamicLink = null;
      String deepLink = null;
      Bundle extensionBundle = null;
      Uri redirectUrl = null;
      int minVersion = 0;
      long clickTimestamp = 0L;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            dynamicLink = SafeParcelReader.createString(parcel, header);
            break;
         case 2:
            deepLink = SafeParcelReader.createString(parcel, header);
            break;
         case 3:
            minVersion = SafeParcelReader.readInt(parcel, header);
            break;
         case 4:
            clickTimestamp = SafeParcelReader.readLong(parcel, header);
            break;
         case 5:
            extensionBundle = SafeParcelReader.createBundle(parcel, header);
            break;
         case 6:
            redirectUrl = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
            break;
         default:
            // Skipping by the header's size lets a parcel carry fields this reader does not know.
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Throws if reading stopped anywhere other than the recorded end, which exposes a bad field
      // length.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new DynamicLinkData(dynamicLink, deepLink, minVersion, clickTimestamp, extensionBundle, redirectUrl);
   }

   @Override
   public DynamicLinkData[] newArray(int size) {
      // Required by Parcelable.Creator for typed array creation.
      return new DynamicLinkData[size];
   }
}
