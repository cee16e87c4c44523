/*
 * Server reply whose data rows are LDR report rows (LdrItem).
 */
package ldr;

import status.ResultResponse;

public class LdrResponse extends ResultResponse<LdrItem> {
}
