package unnamed;

/**
 * Names a media period by the uid of its period in a Timeline.
 */
public final class PeriodId {
    /**
     * PeriodId does not override equals, so ids compare by identity as map keys.
     */
    public final Object uid;

    public PeriodId(Object uid) {
        this.uid = uid;
    }
}
