/*
 * Server reply carrying a list of status entries and a list of planned customer visits
 * (CustomerItem).
 */
package customers;

import java.util.List;

import customer.CustomerItem;
import status.StatusItem;

public class CustomerResponse {
    private List<StatusItem> statuses;
    private List<CustomerItem> customers;

    public List<StatusItem> getStatuses() {
        return statuses;
    }

    public List<CustomerItem> getCustomers() {
        return customers;
    }
}
