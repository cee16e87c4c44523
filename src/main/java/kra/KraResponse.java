/*
 * Server reply whose data rows are KraItems.
 */
package kra;

import status.ResultResponse;

public class KraResponse extends ResultResponse<KraItem> {
}
