/*
 * Value type pairing a clear and an encrypted byte array, compared and hashed by array content
 * rather than identity. A Builder collects both arrays and constructs the instance.
 */
package unnamed;

import java.util.Arrays;

public final class ExperimentIds extends ExperimentIdsBase {

    public final byte[] clearBlob;
    public final byte[] encryptedBlob;

    public ExperimentIds(byte[] clearBlob, byte[] encryptedBlob) {
        super();
        // The arrays are stored as given, not copied, so later changes by the caller show through
        // the getters, equality and hash.
        this.clearBlob = clearBlob;
        this.encryptedBlob = encryptedBlob;
    }

    @Override
    public byte[] getClearBlob() {
        return clearBlob;
    }

    @Override
    public byte[] getEncryptedBlob() {
        return encryptedBlob;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the contents, e.g. [1, 2], and null for a null array.
        return "ExperimentIds{"
            + "clearBlob=" + Arrays.toString(clearBlob) + ", "
            + "encryptedBlob=" + Arrays.toString(encryptedBlob)
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any ExperimentIdsBase, reading fields directly from another ExperimentIds and
        // through getters otherwise; Arrays.equals treats two null arrays as equal.
        if (o instanceof ExperimentIdsBase) {
            ExperimentIdsBase that = (ExperimentIdsBase) o;
            return Arrays.equals(clearBlob, (that instanceof ExperimentIds) ? ((ExperimentIds) that).clearBlob : that.getClearBlob())
                && Arrays.equals(encryptedBlob, (that instanceof ExperimentIds) ? ((ExperimentIds) that).encryptedBlob : that.getEncryptedBlob());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With both arrays null, each Arrays.hashCode is 0, so the result is 1000003 * 1000003 in
        // int arithmetic, which is -721379959.
        int h = 1;
        h *= 1000003;
        h ^= Arrays.hashCode(clearBlob);
        h *= 1000003;
        h ^= Arrays.hashCode(encryptedBlob);
        return h;
    }

    public static final class Builder extends ExperimentIdsBase.ExperimentIdsBaseBuilder {
        public byte[] clearBlob;
        public byte[] encryptedBlob;

        @Override
        public ExperimentIdsBase.ExperimentIdsBaseBuilder setClearBlob(byte[] clearBlob) {
            this.clearBlob = clearBlob;
            return this;
        }

        @Override
        public ExperimentIdsBase.ExperimentIdsBaseBuilder setEncryptedBlob(byte[] encryptedBlob) {
            this.encryptedBlob = encryptedBlob;
            return this;
        }

        @Override
        public ExperimentIdsBase build() {
            // Fields never set stay null and are passed to the constructor as null.
            return new ExperimentIds(
                this.clearBlob,
                this.encryptedBlob);
        }
    }

}
