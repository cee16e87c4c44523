/*
 * Gross report row, with only ReportRow's region, target, achieved and percent.
 */
package gross;

import pli.ReportRow;

public class GrossItem extends ReportRow {
}
