/*
 * Server reply whose data rows are collection report rows (CollectionItem).
 */
package collection;

import status.ResultResponse;

public class CollectionResponse extends ResultResponse<CollectionItem> {
}
