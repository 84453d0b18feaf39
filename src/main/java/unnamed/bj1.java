package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker annotation on model classes; it carries no members.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface bj1 {
}
