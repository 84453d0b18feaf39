package unnamed;

public class WallClock implements TimeSource {

    /* Returns the current time in Unix Epoch time. */
    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
