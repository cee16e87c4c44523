/*
 * Server reply whose data rows are net report rows (NetItem).
 */
package netads;

import net.NetItem;

import status.ResultResponse;

public class NetAdsResponse extends ResultResponse<NetItem> {
}
