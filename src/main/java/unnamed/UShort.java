/*
 * Boxes a short that is read as an unsigned 16-bit value. toString and compareTo mask it with
 * 0xffff, while equals and hashCode work on the raw short. The static Impl methods hold the logic,
 * and the instance methods call them on the stored data.
 */
package unnamed;

public final class UShort implements Comparable {
   public static final Companion Companion = new Companion(null);
   public final short data;

   public UShort(short data) {
      this.data = data;
   }

   public static final UShort boxImpl(short v) {
      return new UShort(v);
   }

   public static short constructorImpl(short value) {
      return value;
   }

   public static boolean equalsImpl(short value, Object other) {
      if (!(other instanceof UShort)) {
         return false;
      } else {
         boolean same;
         // Compares the raw shorts, so two UShorts are equal exactly when their bit patterns
         // match.
         if (value == ((UShort)other).unboxImpl()) {
            same = true;
         } else {
            same = false;
         }

         return same;
      }
   }

   public static int hashCodeImpl(short value) {
      return Short.hashCode(value);
   }

   public static String toStringImpl(short value) {
      // Masking widens the short without its sign, so a stored -1 prints as 65535.
      return String.valueOf(value & 0xffff);
   }

   // Compares the values as unsigned 16-bit numbers.
   @Override
   public int compareTo(Object other) {
      // For example, a stored -1 compares as 65535 and so sorts above a stored 1; an argument that
      // is not a UShort throws ClassCastException.
      short otherValue = ((UShort)other).unboxImpl();
      return kotlin.jvm.internal.Intrinsics.compare(this.unboxImpl() & 0xffff, otherValue & 0xffff);
   }

   @Override
   public boolean equals(Object other) {
      return equalsImpl(this.data, other);
   }

   public final short unboxImpl() {
      return this.data;
   }

   @Override
   public int hashCode() {
      return hashCodeImpl(this.data);
   }

   @Override
   public String toString() {
      return toStringImpl(this.data);
   }

   /**
    * Companion has no members beyond its two constructors.
    */
   public static final class Companion {
      public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this();
      }

      public Companion() {
      }
   }
}
