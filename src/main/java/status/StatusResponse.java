package status;

/**
 * Reply of Change_Password, Save_attendance and insert_visited_details: its data are status entries.
 */
public class StatusResponse extends ResultResponse<StatusItem> {
}
