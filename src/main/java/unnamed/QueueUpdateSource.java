/*
 * Holds the AnalyticsHub it was built with, in the collector field.
 */
package unnamed;

public final class QueueUpdateSource {
    public final AnalyticsHub collector;

    public QueueUpdateSource(AnalyticsHub collector) {
        this.collector = collector;
    }
}
