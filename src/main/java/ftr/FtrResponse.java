/*
 * Server reply whose data rows are FTR report rows (FtrItem).
 */
package ftr;

import status.ResultResponse;

public class FtrResponse extends ResultResponse<FtrItem> {
}
