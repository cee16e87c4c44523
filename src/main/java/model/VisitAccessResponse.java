/*
 * Server reply whose data rows are StatusItem entries.
 */
package model;

import status.ResultResponse;
import status.StatusItem;

public class VisitAccessResponse extends ResultResponse<StatusItem> {
}
