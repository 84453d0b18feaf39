/*
 * A property contract that exposes the current value, its delegate and a Getter object.
 */
package unnamed;

public interface PropertyAccessor extends as1, i81 {
    Object get();

    Object getDelegate();

    Getter getGetter();

    public interface Getter extends as1.a, i81 {
    }
}
