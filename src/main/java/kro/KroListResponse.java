/*
 * Server reply whose data rows are AttendanceItems; DealerListActivity reads it as the dealer
 * list.
 */
package kro;

import attendance.AttendanceItem;

import status.ResultResponse;

public class KroListResponse extends ResultResponse<AttendanceItem> {
}
