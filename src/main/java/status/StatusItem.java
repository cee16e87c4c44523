package status;

/**
 * One status entry of a reply: "Y" or another flag, and the message that goes with it.
 */
public class StatusItem {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
