/*
 * Wraps two native member requests in overloads that take a MemberCallback. With a null callback,
 * the overload calls the native method, stores its status and message in this object and returns
 * its success flag. With a callback it starts RegisterRequestTask or RemindTask on
 * AppExecutors.netExecutorType and returns true immediately. Null keys become empty strings in
 * both paths.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.AppExecutors;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 会員に関するサービス
 */
@Keep
@KeepPublicClassMembers
public class MemberService {
    /**
     * Status of the latest synchronous request; each such request overwrites it together with the
     * message.
     */
    private int    statusCode;
    private String message;

    /**
     * 登録リクエスト
     * @param requestKey
     */
    public native NetResult registerRequest(String requestKey);
    /**
     * Returns true without waiting when a callback is given, so only the synchronous return value
     * reflects the server result.
     */
    public boolean registerRequest(String requestKey, MemberCallback callBack){
        boolean result = true;
        if(requestKey == null){ requestKey = ""; }
        if (callBack == null) {
            NetResult res = this.registerRequest(requestKey);
            this.statusCode = res.getStatus();
            this.message = res.getMessage();
            result = res.isbResult();
        }else {
            // The key is passed as a String array that RegisterRequestTask reads from index 0.
            new RegisterRequestTask(this, AppExecutors.netExecutorType, callBack)
                    .execute(new String[]{requestKey});
        }
        return result;
    }


    /**
     * パスワードリマインダー
     * @param memberKey
     */
    public native NetResult remind(String memberKey);
    /**
     * Same flow as registerRequest, using the native remind and RemindTask.
     */
    public boolean remind(String memberKey, MemberCallback callBack){
        boolean result = true;
        if(memberKey == null){ memberKey = ""; }
        if (callBack == null) {
            NetResult res = this.remind(memberKey);
            this.statusCode = res.getStatus();
            this.message = res.getMessage();
            result = res.isbResult();
        }else {
            new RemindTask(this, AppExecutors.netExecutorType, callBack)
                    .execute(new String[]{memberKey});
        }
        return result;
    }

    /**
     *
     * @return ステータスコード
     */
    public int getStatusCode(){
        return this.statusCode;
    }

    /**
     *
     * @return メッセージ
     */
    public String getMessage(){
        return this.message;
    }
    /**
     * ステータスコードをセットします。
     * @param statusCode ステータスコード。
     */
    public void setStatusCode(int statusCode){ this.statusCode = statusCode; }
    /**
     * メッセージをセットします。
     * @param message メッセージ。
     */
    public void setMessage(String message){
        this.message = message;
    }
}
