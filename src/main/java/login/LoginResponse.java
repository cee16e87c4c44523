/*
 * Login reply holding the list of LoginDetail entries.
 */
package login;

import java.util.List;

public class LoginResponse {
    private List<LoginDetail> loginDetailList;

    public List<LoginDetail> getLoginDetailList() {
        return loginDetailList;
    }
}
