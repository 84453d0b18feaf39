/*
 * Message type holding a label string and a list of ItemEntry items. A static block registers a
 * shared default instance with zzbel.zzR. zzb answers requests by integer code, and getItemsList
 * returns the items_ field itself.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbel;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbet;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

import java.util.List;

public final class ItemListMessage extends zzbel implements zzbft {
    private static final ItemListMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private String label_ = "";
    private zzbet items_ = zzbel.zzL();

    static {
        ItemListMessage itemListMessage = new ItemListMessage();
        DEFAULT_INSTANCE = itemListMessage;
        zzbel.zzR(ItemListMessage.class, itemListMessage);
    }

    public static ItemListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Dispatches on i - 1. Code 0 returns byte 1, code 2 builds a result through zzO from the
     * default instance and ItemEntry, code 3 makes a new message, code 4 makes a builder, and code
     * 5 returns the shared default. Code 1 and any other code return null.
     */
    @Override
    public final Object zzb(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objArr = {"", "", ItemEntry.class, ""};
                return zzbel.zzO(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ItemListMessage();
            case 4:
                return new ItemListMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public final List getItemsList() {
        return this.items_;
    }
}
