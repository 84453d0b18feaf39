/*
 * Runtime-visible annotation carrying serialize and deserialize flags, both true unless set
 * otherwise.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerialOptions {
   boolean serialize() default true;

   boolean deserialize() default true;
}
