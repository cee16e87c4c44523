/*
 * Server reply carrying status entries and the outlets near the user, each with a "lat,lng"
 * coordinate string.
 */
package geodata;

import java.util.List;

import status.StatusItem;

public class OutletResponse {
    private List<StatusItem> statuses;
    private List<OutletLocation> locations;

    public List<StatusItem> getStatuses() {
        return statuses;
    }

    public List<OutletLocation> getLocations() {
        return locations;
    }
}
