/*
 * Describes a run of chars from a start toward an end by a fixed step, and iterates it by handing
 * these three values to a fresh CharProgressionIterator.
 */
package unnamed;

public abstract class CharProgression implements Iterable, MappedMarker {
  public final char first;
  public final char last;
  public final int step;

  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

  public CharProgression(char start, char endInclusive, int step) {
    if (step == 0) {
      throw new IllegalArgumentException("Step must be non-zero.");
    } else if (step == Integer.MIN_VALUE) {
      throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
    } else {
      this.first = start;
      // The stored last is computed from start, end and step by ProgressionUtils rather than
      // copied from endInclusive.
      this.last = (char)ProgressionUtils.getProgressionLastElement(start, endInclusive, step);
      this.step = step;
    }
  }

  public final char getFirst() {
    return this.first;
  }

  public final char getLast() {
    return this.last;
  }

  @Override
  public CharIterator iterator() {
    // Each call returns a new iterator, so the same progression can be walked more than once.
    return new CharProgressionIterator(this.first, this.last, this.step);
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public Companion() {
    }
  }
}
