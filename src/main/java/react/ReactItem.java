/*
 * React report row, with only ReportRow's region, target, achieved and percent.
 */
package react;

import pli.ReportRow;

public class ReactItem extends ReportRow {
}
