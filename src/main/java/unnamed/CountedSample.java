/*
 * Abstract holder of a count and a timestamp; of returns a bo4 subtype.
 */
package unnamed;

public abstract class CountedSample {

  public static CountedSample of(int count, long timestamp) {
    return new bo4(count, timestamp);
  }

  public abstract int getCount();

  public abstract long getTimestamp();
}
