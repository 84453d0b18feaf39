/*
 * Items expose an ItemType, whose enum maps each kind to an int view type and back.
 */
package unnamed;

public interface ListItems {

    ItemType getItemType();

    enum ItemType {

        HEADER(1),
        INFO_LABEL(2),
        DETAIL_ITEM(3),
        AD_LOAD(4),
        REGISTER_TEST_DEVICE(5);

        public final int viewType;

        ItemType(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Returns a new array on each call.
         */
        public static ItemType[] all() {
            return new ItemType[] {HEADER, INFO_LABEL, DETAIL_ITEM, AD_LOAD, REGISTER_TEST_DEVICE};
        }

        /**
         * Searches values() linearly by view type; an unknown code, such as 0 or 6, yields null.
         */
        public static ItemType fromCode(int code) {
            for (ItemType value : values()) {
                if (code == value.viewType) {
                    return value;
                }
            }
            return null;
        }

        public int getViewType() {
            return viewType;
        }
    }
}
