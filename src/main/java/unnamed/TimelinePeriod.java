/*
 * A mutable holder that Timeline.getPeriod fills with a period's uid and returns.
 */
package unnamed;

public final class TimelinePeriod {
    public Object uid;
}
