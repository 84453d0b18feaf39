/*
 * Supplies the calling thread's ThreadLocalRandom, so threads never share one generator or contend
 * for it.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomProvider extends PlatformRandomBase {

    public RandomProvider() {
    }

    @Override
    public Random getRandom() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        return random;
    }
}
