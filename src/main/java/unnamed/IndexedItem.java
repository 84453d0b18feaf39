/*
 * Contract for an element that records its owning ItemOwner and an integer index, both readable
 * and settable.
 */
package unnamed;

public interface IndexedItem {

    public ItemOwner getOwner();

    public void setOwner(ItemOwner owner);

    public int getIndex();

    public void setIndex(int index);
}
