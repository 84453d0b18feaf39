/*
 * Immutable record of one recording with eight fields, where only name is checked as non-null and
 * filePath may be null. The second constructor fills defaults from a bit mask and then delegates
 * to the first, so the null check on name still applies. equals, hashCode and toString all cover
 * every field, which keeps the hash codes of equal records equal.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingEntity {
   public final int id;
   public final String name;
   public final String filePath;
   public final long length;
   public final long timeAdded;
   public final int isSavedInDrive;
   public final int isSavedInDropbox;
   public final long deletedAt;

   /**
    * name is checked before any field is assigned, so a null name throws at once. The other
    * parameters are stored as given, with no range checks.
    */
   public RecordingEntity(int id, String name, String filePath, long length, long timeAdded, int isSavedInDrive, int isSavedInDropbox, long deletedAt) {
      Intrinsics.checkNotNullParameter(name, "name");
      this.id = id;
      this.name = name;
      this.filePath = filePath;
      this.length = length;
      this.timeAdded = timeAdded;
      this.isSavedInDrive = isSavedInDrive;
      this.isSavedInDropbox = isSavedInDropbox;
      this.deletedAt = deletedAt;
   }

   // Uses the default value for every parameter whose bit is set in mask.
   public RecordingEntity(int id, String name, String filePath, long length, long timeAdded, int isSavedInDrive, int isSavedInDropbox, long deletedAt, int mask, DefaultConstructorMarker marker) {
      // Bit 1 is id, 2 is name, 4 is filePath, 8 is length, 16 is timeAdded, 32 is isSavedInDrive,
      // 64 is isSavedInDropbox and 128 is deletedAt. For example, mask 6 gives an empty name and a
      // null filePath and keeps the other arguments. The isSavedInDropbox test is written with ==
      // 0 and its branches swapped, which has the same effect.
      this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? null : filePath, (mask & 8) != 0 ? 0L : length,
              (mask & 16) != 0 ? 0L : timeAdded, (mask & 32) != 0 ? 0 : isSavedInDrive, (mask & 64) == 0 ? isSavedInDropbox : 0,
              (mask & 128) != 0 ? 0L : deletedAt);
   }

   public final long getDeletedAt() {
      return this.deletedAt;
   }

   public final String getFilePath() {
      return this.filePath;
   }

   public final int getId() {
      return this.id;
   }

   public final long getLength() {
      return this.length;
   }

   public final String getName() {
      return this.name;
   }

   /**
    * Compares all eight fields and uses Intrinsics.areEqual for the two strings, so a null
    * filePath on both sides counts as equal.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof RecordingEntity)) {
         return false;
      }
      RecordingEntity other = (RecordingEntity) o;
      if (this.id != other.id) {
         return false;
      }
      if (!Intrinsics.areEqual(this.name, other.name)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.filePath, other.filePath)) {
         return false;
      }
      if (this.length != other.length) {
         return false;
      }
      if (this.timeAdded != other.timeAdded) {
         return false;
      }
      if (this.isSavedInDrive != other.isSavedInDrive) {
         return false;
      }
      if (this.isSavedInDropbox != other.isSavedInDropbox) {
         return false;
      }
      return this.deletedAt == other.deletedAt;
   }

   public final long getTimeAdded() {
      return this.timeAdded;
   }

   public final int getSavedInDrive() {
      return this.isSavedInDrive;
   }

   public final int getSavedInDropbox() {
      return this.isSavedInDropbox;
   }

   @Override
   public int hashCode() {
      // name.hashCode is called without a null check, which relies on the constructor having
      // rejected a null name; a null filePath adds 0.
      int result = (Integer.hashCode(this.id) * 31 + this.name.hashCode()) * 31;
      String filePath = this.filePath;
      // Each step multiplies the running value by 31 and adds the next field's hash, in the order
      // the fields are declared.
      return (((((result + (filePath == null ? 0 : filePath.hashCode())) * 31 + Long.hashCode(this.length)) * 31 + Long.hashCode(this.timeAdded)) * 31
              + Integer.hashCode(this.isSavedInDrive)) * 31 + Integer.hashCode(this.isSavedInDropbox)) * 31 + Long.hashCode(this.deletedAt);
   }

   @Override
   public String toString() {
      // Lists every field under its declared name; a null filePath prints as null.
      return "RecordingEntity(id=" + this.id + ", name=" + this.name + ", filePath=" + this.filePath + ", length=" + this.length + ", timeAdded=" + this.timeAdded
              + ", isSavedInDrive=" + this.isSavedInDrive + ", isSavedInDropbox=" + this.isSavedInDropbox + ", deletedAt=" + this.deletedAt + ")";
   }
}
