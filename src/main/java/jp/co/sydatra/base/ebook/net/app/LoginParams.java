/*
 * Carries login request inputs; each login task reads only the fields its LoginService call needs.
 */
package jp.co.sydatra.base.ebook.net.app;

public final class LoginParams {
    public String assertionCode;
    public int loginType;
    public String loginId;
    public String password;
    public boolean saveLogin;
    final LoginService service;

    public LoginParams(LoginService loginService) {
        this.service = loginService;
    }
}
