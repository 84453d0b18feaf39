/*
 * Rebuilds a PhoneAuthCredential from a SafeParcel-encoded Parcel by reading entries tagged with
 * field ids until the object's end offset.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.PhoneAuthCredential;

public final class PhoneAuthCredentialCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new PhoneAuthCredential[i];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Fields absent from the parcel keep these defaults, null for the strings and false for
        // the boolean, when passed to the constructor.
        String field1 = null;
        String field2 = null;
        String field4 = null;
        String field6 = null;
        boolean field5 = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Entries may come in any order. Ids 1, 2, 4 and 6 are strings and 5 is a boolean; any
        // other id, 3 included, is skipped using the length in its header.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                field1 = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 2) {
                field2 = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 4) {
                field4 = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 5) {
                if (fieldId != 6) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    field6 = SafeParcelReader.createString(parcel, header);
                }
            } else {
                field5 = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        // Throws if reading stopped anywhere other than exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor arguments follow field ids 1, 2, 4, 5, 6 in that order.
        return new PhoneAuthCredential(field1, field2, field4, field5, field6);
    }
}
