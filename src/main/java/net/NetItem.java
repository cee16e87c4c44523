/*
 * Net report row, with only ReportRow's region, target, achieved and percent.
 */
package net;

import pli.ReportRow;

public class NetItem extends ReportRow {
}
