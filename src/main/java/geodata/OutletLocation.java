package geodata;

/**
 * An outlet near the user; coordinates are "lat,lng".
 */
public class OutletLocation {
    private String code;
    private String name;
    private String coordinates;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCoordinates() {
        return coordinates;
    }
}
