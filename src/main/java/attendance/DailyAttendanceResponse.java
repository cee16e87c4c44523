/*
 * Server reply for the day's attendance, whose data rows are AttendanceItems.
 */
package attendance;

import status.ResultResponse;

public class DailyAttendanceResponse extends ResultResponse<AttendanceItem> {
}
