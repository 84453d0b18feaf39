/*
 * A callback that takes one sl2 value through onValue, on top of what it inherits from zn1.
 */
package unnamed;

public interface ValueCallback extends zn1 {
    void onValue(sl2 value);
}
