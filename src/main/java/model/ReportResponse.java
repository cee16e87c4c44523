/*
 * Report reply: ReportStatus entries plus the report lines as ReportData (title, KRA name, target,
 * actual, perform).
 */
package model;

import java.util.List;

import pli.ReportData;

public class ReportResponse {
    private List<ReportStatus> statuses;
    private List<ReportData> reports;

    public List<ReportStatus> getStatuses() {
        return statuses;
    }

    public List<ReportData> getReports() {
        return reports;
    }
}
