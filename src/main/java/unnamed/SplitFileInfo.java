/*
 * Immutable pair of a split file and a split id, both required to be non-null. equals accepts any
 * SplitInfo and compares both getters, and hashCode combines the same two fields.
 */
package unnamed;

import java.io.File;

public final class SplitFileInfo extends SplitInfo {
    public final File splitFile;
    public final String splitId;

    public SplitFileInfo(File splitFile, String splitId) {
        // The file is checked first, so if both arguments are null the exception message is Null
        // splitFile.
        if (splitFile != null) {
            this.splitFile = splitFile;
            if (splitId != null) {
                this.splitId = splitId;
                return;
            }
            throw new NullPointerException("Null splitId");
        }
        throw new NullPointerException("Null splitFile");
    }

    @Override // unnamed.SplitInfo
    public final File getSplitFile() {
        return this.splitFile;
    }

    @Override // unnamed.SplitInfo
    public final String getSplitId() {
        return this.splitId;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof SplitInfo) {
            SplitInfo splitInfo = (SplitInfo) other;
            return this.splitFile.equals(splitInfo.getSplitFile()) && this.splitId.equals(splitInfo.getSplitId());
        }
        return false;
    }

    public final int hashCode() {
        // Uses only the two fields that equals compares, so equal objects get equal hashes; the
        // int multiplication may overflow and wraps silently.
        return ((this.splitFile.hashCode() ^ 1000003) * 1000003) ^ this.splitId.hashCode();
    }

    public final String toString() {
        return "SplitFileInfo{splitFile=" + this.splitFile.toString() + ", splitId=" + this.splitId + "}";
    }
}
