package attendance;

/**
 * A dealer of the user (name, user type, status) or an attendance entry of the day (name, user type, date and time).
 */
public class AttendanceItem {
    private String name;
    private String userType;
    private String status;
    private String dateTime;

    public String getName() {
        return name;
    }

    public String getUserType() {
        return userType;
    }

    public String getStatus() {
        return status;
    }

    public String getDateTime() {
        return dateTime;
    }
}
