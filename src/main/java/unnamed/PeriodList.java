/*
 * A plain ArrayList of PeriodId with no added members.
 */
package unnamed;

import java.util.ArrayList;

public final class PeriodList extends ArrayList<PeriodId> {
}
