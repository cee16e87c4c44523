/*
 * A reply whose data rows are service camp items, beside the inherited status entries.
 */
package servicecamp;

import status.ResultResponse;

public class ServiceCampResponse extends ResultResponse<ServiceCampItem> {
}
