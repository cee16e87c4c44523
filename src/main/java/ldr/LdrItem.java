/*
 * LDR report row, with only ReportRow's region, target, achieved and percent.
 */
package ldr;

import pli.ReportRow;

public class LdrItem extends ReportRow {
}
