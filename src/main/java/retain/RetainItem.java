/*
 * One retention report row as strings: region, opening base, target, closing base and percent.
 * Unlike ReportRow, it has the two base figures and no achieved value.
 */
package retain;

public class RetainItem {
    private String region;
    private String openBase;
    private String target;
    private String closeBase;
    private String percent;

    public String getRegion() {
        return region;
    }

    public String getOpenBase() {
        return openBase;
    }

    public String getTarget() {
        return target;
    }

    public String getCloseBase() {
        return closeBase;
    }

    public String getPercent() {
        return percent;
    }
}
