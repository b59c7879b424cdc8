package jp.co.sydatra.base.ebook.net.app;

import java.util.Map;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControl;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.meta.NetAccount;
import jp.co.sydatra.base.ebook.net.meta.NetRegisteredMachineList;
import jp.co.sydatra.base.ebook.net.meta.NetResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for LoginService's natives (the sign-in API): checks id and password against the
 * accounts of StoreServer's catalogue and keeps the session (member id, assertion id) there, so
 * login, logout and login again run; lists and unregisters the member's machines.
 */
@Implements(value = LoginService.class, isInAndroidSdk = false)
public class ShadowLoginService {
    static NetResult result(int status) {
        NetResult r = StoreServer.fill(new NetResult(), status, StoreServer.message(status));
        r.setbResult(status == StoreServer.OK);
        r.setnResult(status);
        // the control value changes with the app controls in force ("" while there are none)
        StringBuilder control = new StringBuilder();
        for (AppControl c : StoreServer.appControls) control.append(control.length() > 0 ? "," : "").append(c.getId());
        r.setControl(control.toString());
        return r;
    }

    @Implementation
    protected NetResult login(String loginId, String password, boolean saveLogin) {
        int status = StoreServer.check(false);
        StoreServer.Account a = StoreServer.account(loginId, password);
        if (status == StoreServer.OK && a == null) status = StoreServer.BAD_CREDENTIALS;
        if (status == StoreServer.OK) StoreServer.startSession(a);
        return result(status);
    }

    @Implementation
    protected NetResult autoLogin(String loginId, String password, int loginType) {
        return login(loginId, password, false);
    }

    @Implementation
    protected NetResult checkLogin(boolean flag, String password) {
        int status = StoreServer.check(true);
        if (status == StoreServer.OK && !StoreServer.session.password.equals(password)) status = StoreServer.BAD_CREDENTIALS;
        if (status == StoreServer.OK && NetConfig.machineId != null && NetConfig.machineId.length() > 0
                && !StoreServer.session.machines.containsKey(NetConfig.machineId)) status = StoreServer.FORCED_LOGOUT;
        NetResult r = result(status);
        // The check answers -1 when it fails, as its callers test.
        r.setnResult(status == StoreServer.OK ? 0 : -1);
        return r;
    }

    @Implementation
    protected NetResult logout(String requestId) {
        int status = StoreServer.check(true);
        if (status == StoreServer.OK) StoreServer.endSession();
        return result(status);
    }

    static NetAccount account(int status, StoreServer.Account a) {
        NetAccount r = StoreServer.fill(new NetAccount(), status, StoreServer.message(status));
        r.setMemberId(a != null ? a.memberId : "");
        r.setPassword(a != null ? a.password : "");
        return r;
    }

    @Implementation
    protected NetAccount loginHyBook(String loginId, String password) {
        int status = StoreServer.check(false);
        StoreServer.Account a = StoreServer.account(loginId, password);
        if (status == StoreServer.OK && a == null) status = StoreServer.BAD_CREDENTIALS;
        if (status == StoreServer.OK) StoreServer.startSession(a);
        return account(status, status == StoreServer.OK ? a : null);
    }

    @Implementation
    protected NetAccount loginWithAssertionCode(String assertionCode) {
        int status = StoreServer.check(false);
        StoreServer.Account found = null;
        for (StoreServer.Account a : StoreServer.accounts.values()) {
            if (a.assertionCode.equals(assertionCode)) found = a;
        }
        if (status == StoreServer.OK && found == null) status = StoreServer.BAD_CREDENTIALS;
        if (status == StoreServer.OK) StoreServer.startSession(found);
        return account(status, status == StoreServer.OK ? found : null);
    }

    /**
     * The account the store web page signed in with, by the assertion code its link hands over (or
     * by login id), without starting a session.
     */
    @Implementation
    protected NetAccount getDummyAccount(String loginId) {
        int status = StoreServer.check(false);
        StoreServer.Account found = null;
        for (StoreServer.Account a : StoreServer.accounts.values()) {
            if (a.loginId.equals(loginId) || a.memberId.equals(loginId) || a.assertionCode.equals(loginId)) found = a;
        }
        if (status == StoreServer.OK && found == null) status = StoreServer.NOT_FOUND;
        return account(status, status == StoreServer.OK ? found : null);
    }

    @Implementation
    protected NetRegisteredMachineList getRegisteredMachines(String loginId, String password) {
        int status = StoreServer.check(false);
        StoreServer.Account a = StoreServer.account(loginId, password);
        if (a == null && StoreServer.session != null && StoreServer.session.memberId.equals(loginId)
                && StoreServer.session.password.equals(password)) a = StoreServer.session;
        if (status == StoreServer.OK && a == null) status = StoreServer.BAD_CREDENTIALS;
        NetRegisteredMachineList list = StoreServer.fill(new NetRegisteredMachineList(), status, StoreServer.message(status));
        if (status == StoreServer.OK) {
            for (Map.Entry<String, String> m : a.machines.entrySet()) {
                RegisteredMachine machine = new RegisteredMachine();
                machine.setMachineId(m.getKey());
                machine.setMachineName(m.getValue());
                list.addMachine(machine);
            }
        }
        return list;
    }

    /** Removes a machine; removing this device's own machine also ends its session. */
    @Implementation
    protected NetResult unregistMachine(String machineId, String loginId, String password) {
        int status = StoreServer.check(false);
        StoreServer.Account a = StoreServer.account(loginId, password);
        if (a == null && StoreServer.session != null && StoreServer.session.memberId.equals(loginId)
                && StoreServer.session.password.equals(password)) a = StoreServer.session;
        if (status == StoreServer.OK && a == null) status = StoreServer.BAD_CREDENTIALS;
        if (status == StoreServer.OK && a.machines.remove(machineId) == null) status = StoreServer.NOT_FOUND;
        if (status == StoreServer.OK && machineId.equals(jp.co.sydatra.base.ebook.net.NetConfig.machineId) && a == StoreServer.session) {
            StoreServer.endSession();
        }
        return result(status);
    }

    @Implementation
    protected String getMemberId() {
        return StoreServer.session != null ? StoreServer.session.memberId : "";
    }

    @Implementation
    protected String getAssertionId() {
        return StoreServer.assertionId != null ? StoreServer.assertionId : "";
    }

    /** The app controls in force (none unless a test puts one on the server). */
    @Implementation
    protected AppControls getAppControl() {
        AppControls controls = new AppControls();
        controls.setVersion("1");
        controls.setLastModified(0);
        for (AppControl c : StoreServer.appControls) controls.addAppControl(c);
        return controls;
    }
}
