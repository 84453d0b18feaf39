package unnamed;

import java.io.Serializable;

/**
 * Holder for {@link Boolean} values.
 */
public final class BooleanHolder implements Serializable {
    /**
     * The held boolean value.
     */
    public boolean value;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
