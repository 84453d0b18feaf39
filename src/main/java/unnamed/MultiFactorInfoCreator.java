/*
 * Rebuilds a zzal from a parcel. The reader walks field headers until the end position given by
 * the object header and stores each known field by id. Fields 1 and 6 are typed lists of phone and
 * TOTP factor info. Fields 2, 4 and 5 are nested parcelables, and field 3 is a string. Unknown ids
 * are skipped, so a longer parcel still reads.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.TotpMultiFactorInfo;
import com.google.firebase.auth.internal.zzaf;
import com.google.firebase.auth.internal.zzal;
import com.google.firebase.auth.internal.zzam;
import com.google.firebase.auth.zzc;

import java.util.ArrayList;

public final class MultiFactorInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new zzal[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the position where this object's data ends; the loop
        // must stop there.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel stay null and go to the constructor as null.
        ArrayList<PhoneMultiFactorInfo> phoneInfos = null;
        zzam session = null;
        String name = null;
        zzc credential = null;
        zzaf user = null;
        ArrayList<TotpMultiFactorInfo> totpInfos = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            // If an id repeats, the later value overwrites the earlier one.
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    phoneInfos = SafeParcelReader.createTypedList(parcel, readHeader, PhoneMultiFactorInfo.CREATOR);
                    break;
                case 2:
                    session = (zzam) SafeParcelReader.createParcelable(parcel, readHeader, zzam.CREATOR);
                    break;
                case 3:
                    name = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 4:
                    credential = (zzc) SafeParcelReader.createParcelable(parcel, readHeader, zzc.CREATOR);
                    break;
                case 5:
                    user = (zzaf) SafeParcelReader.createParcelable(parcel, readHeader, zzaf.CREATOR);
                    break;
                case 6:
                    totpInfos = SafeParcelReader.createTypedList(parcel, readHeader, TotpMultiFactorInfo.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Confirms the read stopped exactly at the object's end position before building the
        // result.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        // Argument order follows field ids 1 through 6.
        return new zzal(phoneInfos, session, name, credential, user, totpInfos);
    }
}
