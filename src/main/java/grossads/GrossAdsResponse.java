/*
 * Server reply whose data rows are gross report rows (GrossItem).
 */
package grossads;

import gross.GrossItem;

import status.ResultResponse;

public class GrossAdsResponse extends ResultResponse<GrossItem> {
}
