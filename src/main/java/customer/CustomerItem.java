/*
 * Holds one planned customer visit as four strings (load date, location, visit id and status),
 * each read only through its getter.
 */
package customer;

/**
 * A planned customer visit.
 */
public class CustomerItem {
    private String loadDate;
    private String location;
    private String visitId;
    private String status;

    public String getLoadDate() {
        return loadDate;
    }

    public String getLocation() {
        return location;
    }

    public String getVisitId() {
        return visitId;
    }

    public String getStatus() {
        return status;
    }
}
