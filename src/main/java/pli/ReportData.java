/*
 * One report line as strings: its title, the KRA name, the target, the actual value and the
 * perform figure, each exposed only through a getter.
 */
package pli;

public class ReportData {
    private String title;
    private String kraName;
    private String target;
    private String actual;
    private String perform;

    public String getTitle() {
        return title;
    }

    public String getKraName() {
        return kraName;
    }

    public String getTarget() {
        return target;
    }

    public String getActual() {
        return actual;
    }

    public String getPerform() {
        return perform;
    }
}
