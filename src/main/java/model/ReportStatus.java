/*
 * Status of a report reply: a flag string and its message.
 */
package model;

public class ReportStatus {
    private String statusFlag;
    private String message;

    public String getStatusFlag() {
        return statusFlag;
    }

    public String getMessage() {
        return message;
    }
}
