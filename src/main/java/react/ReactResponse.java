/*
 * Server reply whose data rows are react report rows (ReactItem).
 */
package react;

import status.ResultResponse;

public class ReactResponse extends ResultResponse<ReactItem> {
}
