/*
 * Singleton time source whose now() wraps the current wall-clock milliseconds in a Timestamp.
 */
package unnamed;

public final class SystemTimeSource implements TimeSource {

  public static final SystemTimeSource INSTANCE = new SystemTimeSource();

  @Override
  public Timestamp now() {
    return new Timestamp(System.currentTimeMillis());
  }
}
