package pli;

/**
 * A row of a KRA report: region, target, achieved and percent.
 */
public class ReportRow {
    private String region;
    private String target;
    private String achieved;
    private String percent;

    public String getRegion() {
        return region;
    }

    public String getTarget() {
        return target;
    }

    public String getAchieved() {
        return achieved;
    }

    public String getPercent() {
        return percent;
    }
}
