/*
 * Property that is both readable and mutable and exposes its setter as a SetterListener.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface SetterProvider extends ReadableProperty, MutableProperty {

    public interface SetterListener extends SetterCallback, Function1 {
    }

    SetterListener getSetter();
}
