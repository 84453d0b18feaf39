/*
 * Interface that returns a value and a delegate for a given receiver, plus a getter of the nested
 * type a.
 */
package unnamed;

public interface cs1 extends as1, k81 {

    Object get(Object receiver);

    cs1.a getGetter();

    Object getDelegate(Object receiver);

    interface a extends as1.a, k81 {
    }
}
