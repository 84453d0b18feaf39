/*
 * Declares a message type kept in private fields, with its runtime behaviour left to the zzbel
 * base class, reached through zzb and a single shared default instance that is registered when the
 * class loads.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbd;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbel;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbet;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzmt;

public final class ProtoMessage extends zzbel implements zzbft {
   private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
   // Instance field names are resolved reflectively by the protobuf runtime.
   private String zze = "";
   private zzbet zzf = zzbel.zzL();
   private zzbd zzi;
   private zzbet zzg = zzbel.zzL();
   private zzmt zzj;
   private zzbet zzh = zzbel.zzL();
   private int zzd;

   public static ProtoMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final Object zzb(int i, Object input, Object extra) {
      // Codes are shifted down by one: i = 1 returns byte 1, i = 4 a fresh empty message, i = 5 a
      // new ProtoMessageBuilder and i = 6 the default instance, while i = 2 and any code outside 1
      // to 6 return null.
      switch (i - 1) {
         case 0:
            return (byte)1;
         case 1:
            return null;
         case 2:
            Object[] m = new Object[]{"", "", "", "", "", "", ""};
            return zzbel.zzO(DEFAULT_INSTANCE, "", m);
         case 3:
            return new ProtoMessage();
         case 4:
            return new ProtoMessageBuilder(null);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            return null;
      }
   }

   static {
      zzbel.zzR(ProtoMessage.class, DEFAULT_INSTANCE);
   }
}
