package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.meta.NetResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for MemberService's natives (member sign-up and password reminder mails): a sign-up
 * request is taken for a mail address no account uses, a reminder for one an account uses.
 * No mail is sent.
 */
@Implements(value = MemberService.class, isInAndroidSdk = false)
public class ShadowMemberService {
    static NetResult answer(String address, boolean mustExist) {
        int status = StoreServer.check(false);
        boolean exists = false;
        for (StoreServer.Account a : StoreServer.accounts.values()) exists |= a.loginId.equalsIgnoreCase(address);
        if (status == StoreServer.OK && (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || exists != mustExist)) status = StoreServer.NOT_FOUND;
        NetResult r = StoreServer.fill(new NetResult(), status, StoreServer.message(status));
        r.setbResult(status == StoreServer.OK);
        r.setnResult(status);
        return r;
    }

    @Implementation
    protected NetResult registerRequest(String requestKey) {
        return answer(requestKey, false);
    }

    @Implementation
    protected NetResult remind(String memberKey) {
        return answer(memberKey, true);
    }
}
