/*
 * A reply carrying just one list of status entries, named results.
 */
package visits;

import java.util.List;

import status.StatusItem;

public class SaveVisitResponse {
    private List<StatusItem> results;

    public List<StatusItem> getResults() {
        return results;
    }
}
