/*
 * FTR report row, with only ReportRow's region, target, achieved and percent.
 */
package ftr;

import pli.ReportRow;

public class FtrItem extends ReportRow {
}
