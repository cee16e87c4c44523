/*
 * A reply carrying two separate lists of status entries, one for status and one for detail, read
 * through getters.
 */
package submission;

import java.util.List;

import status.StatusItem;

public class SubmitResponse {
    private List<StatusItem> statusList;
    private List<StatusItem> detailList;

    public List<StatusItem> getStatusList() {
        return statusList;
    }

    public List<StatusItem> getDetailList() {
        return detailList;
    }
}
