package travel;

/**
 * The distance travelled on one day.
 */
public class TravelItem {
    private String date;
    private Double kilometer;

    public String getDate() {
        return date;
    }

    public Double getKilometer() {
        return kilometer;
    }
}
