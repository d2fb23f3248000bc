package tv.melsadex.network;

import java.util.concurrent.TimeUnit;

/**
 * A Timeout is a wrapper including timeout and its current unit
 */
public class Timeout {
    public int       value;
    public TimeUnit unit;

    /**
     * Value and unit are stored as given, with no check on range or null.
     */
    public Timeout(int timeout, TimeUnit timeoutUnit) {
        this.value = timeout;
        this.unit = timeoutUnit;
    }
}
