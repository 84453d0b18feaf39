/*
 * Adapts a zzdq to the zzkk interface by forwarding each call to the wrapped delegate. Arguments
 * pass through unchanged and results come back unchanged. No state besides the delegate is kept,
 * so behavior, threading and null handling are all the delegate's. Most methods call the delegate
 * method with the same name and parameter list. The five no-argument getters do not; they are
 * mapped as noted at zzf.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdq;
import com.google.android.gms.measurement.internal.zzir;
import com.google.android.gms.measurement.internal.zziu;
import com.google.android.gms.measurement.internal.zzkk;

import java.util.List;
import java.util.Map;

public final class MeasurementDelegate implements zzkk {

  /**
   * Target of every forwarded call, set once in the constructor.
   */
  public final zzdq delegate;

  public MeasurementDelegate(zzdq delegate) {
      this.delegate = delegate;
    }

  /**
   * The zza and zzb overloads differ only in parameter types, so those types decide which delegate
   * method runs; keep both sides matched when editing.
   */
  @Override
  public int zza(String name) {
    return delegate.zza(name);
  }

  @Override
  public void zzb(String value) {
    delegate.zzb(value);
  }

  @Override
  public Object zza(int position) {
    return delegate.zza(position);
  }

  @Override
  public void zzb(
      String eventType, String eventName, Bundle parameters) {
    delegate.zzb(eventType, eventName, parameters);
  }

  @Override
  public List zza(
      String eventType, String eventName) {
    return delegate.zza(eventType, eventName);
  }

  @Override
  public void zzb(zziu listener) {
    delegate.zzb(listener);
  }

  @Override
  public Map zza(
      String eventType, String eventName, boolean parameters) {
    return delegate.zza(eventType, eventName, parameters);
  }

  @Override
  public void zza(
      String eventType, String eventName, Bundle parameters) {
    delegate.zza(eventType, eventName, parameters);
  }

  @Override
  public void zza(
      String eventType, String eventName, Bundle parameters, long value) {
    delegate.zza(eventType, eventName, parameters, value);
  }

  @Override
  public void zza(zziu listener) {
    delegate.zza(listener);
  }

  @Override
  public void zza(Bundle consent) {
    delegate.zza(consent);
  }

  @Override
  public void zza(zzir interceptor) {
    delegate.zza(interceptor);
  }

  @Override
  public void zzc(String screenClass) {
    delegate.zzc(screenClass);
  }

  /**
   * Calls delegate.zza(), not a zzf(). The next four getters each call the delegate method one
   * letter earlier: zzg to zzf, zzh to zzg, zzi to zzh and zzj to zzi.
   */
  @Override
  public long zzf() {
    return delegate.zza();
  }

  @Override
  public String zzg() {
    return delegate.zzf();
  }

  @Override
  public String zzh() {
    return delegate.zzg();
  }

  @Override
  public String zzi() {
    return delegate.zzh();
  }

  @Override
  public String zzj() {
    return delegate.zzi();
  }
}
