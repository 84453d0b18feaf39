/*
 * A window onto another list: setRange stores a start offset and length, and get shifts each index
 * by that offset.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubList extends y implements RandomAccess {
   public final List list;
   public int offset;
   public int size;

   public SubList(List list) {
      en1.h(list, "list");
      this.list = list;
   }

   /**
    * For example setRange(2, 5) gives offset 2 and size 3, so get(0) reads list index 2.
    */
   public final void setRange(int fromIndex, int toIndex) {
      Companion.d(fromIndex, toIndex, this.list.size());
      this.offset = fromIndex;
      this.size = toIndex - fromIndex;
   }

   @Override
   public Object get(int index) {
      Companion.b(index, this.size);
      return this.list.get(this.offset + index);
   }

   @Override
   public int getSize() {
      return this.size;
   }
}
