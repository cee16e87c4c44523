/*
 * A login status entry that also carries the user's id and name.
 */
package login;

import status.StatusItem;

public class LoginDetail extends StatusItem {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
