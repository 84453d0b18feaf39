package unnamed;

import java.util.List;

public abstract class SingletonListKt {
    public static List listOf(Object elem) {
        return ArrayUtils.asList(new Object[]{elem});
    }
}
