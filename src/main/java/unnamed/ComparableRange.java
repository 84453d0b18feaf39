/*
 * Declares a range over Comparable values, with a containment test, an emptiness test and a
 * pairwise ordering test.
 */
package unnamed;

public interface ComparableRange extends cv {
    boolean contains(Comparable value);

    @Override
    boolean isEmpty();

    boolean isLessThanOrEqual(Comparable first, Comparable second);
}
