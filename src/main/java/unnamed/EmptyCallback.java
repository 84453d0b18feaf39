/*
 * Callback interface with no methods; EMPTY is a shared anonymous instance.
 */
package unnamed;

public interface EmptyCallback {
    EmptyCallback EMPTY = new EmptyCallback() {
    };
}
