/*
 * Collection report row, with only ReportRow's region, target, achieved and percent.
 */
package collection;

import pli.ReportRow;

public class CollectionItem extends ReportRow {
}
