/*
 * Server reply for the day's travel distance, whose data rows are TravelItems.
 */
package attendancedistance;

import status.ResultResponse;
import travel.TravelItem;

public class AttendanceDistanceResponse extends ResultResponse<TravelItem> {
}
