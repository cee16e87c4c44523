/*
 * Holds one service camp's name, date and location as text; the fields have getters here but no
 * setters.
 */
package servicecamp;

/**
 * A service camp of the user.
 */
public class ServiceCampItem {
    private String campName;
    private String campDate;
    private String location;

    public String getCampName() {
        return campName;
    }

    public String getCampDate() {
        return campDate;
    }

    public String getLocation() {
        return location;
    }
}
