/*
 * Supplies System.currentTimeMillis through the Firebase installations Clock interface, creating
 * one instance on the first getInstance call and returning it afterwards.
 */
package unnamed;

import com.google.firebase.installations.time.Clock;

public class SystemTimeSource2 implements Clock {
    public static SystemTimeSource2 instance;

    public static SystemTimeSource2 getInstance() {
        if (instance == null) {
            instance = new SystemTimeSource2();
        }
        return instance;
    }

    @Override // com.google.firebase.installations.time.Clock
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
