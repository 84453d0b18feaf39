/*
 * Passes jq.NO_RECEIVER and the given owner class, name, signature and flags to the superclass
 * constructor.
 */
package unnamed;

public class ReflectiveProperty extends rf2 {
    public ReflectiveProperty(Class owner, String name, String signature, int flags) {
        super(jq.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public Object get(Object o) {
        getGetter();
        throw null;
    }
}
