/*
 * A ValueHolder whose only data is an int index fixed at construction.
 */
package unnamed;

public final class IndexHolder extends ValueHolder {
    public final int index;

    public IndexHolder(int i) {
        this.index = i;
    }
}
