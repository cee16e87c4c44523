/*
 * Reply to a customer visit request: a list of status entries and a list of message entries.
 */
package model;

import java.util.List;

import status.StatusItem;

public class CustomerVisitResponse {
    private List<StatusItem> statuses;
    private List<StatusItem> messages;

    public List<StatusItem> getStatuses() {
        return statuses;
    }

    public List<StatusItem> getMessages() {
        return messages;
    }
}
