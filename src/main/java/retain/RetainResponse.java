/*
 * Server reply whose data rows are retention report rows (RetainItem).
 */
package retain;

import status.ResultResponse;

public class RetainResponse extends ResultResponse<RetainItem> {
}
