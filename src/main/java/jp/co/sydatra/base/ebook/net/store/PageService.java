/*
 * Wraps four native page queries in overloads that take a PageListener. A null listener makes the
 * overload call the native method itself, copy status and message into this object and return the
 * result object. Otherwise it fills a parameter holder (ListConditionParams, MenuListParams or
 * StaffRecommendParams), starts the matching task on AppExecutors.netExecutorType and returns null
 * at once. Unlike BookService, string arguments are passed through without replacing null.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.MenuList;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.net.meta.NetListCondition;
import jp.co.sydatra.base.ebook.net.meta.NetMenuList;
import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;
import jp.co.sydatra.base.ebook.util.AppExecutors;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Page式特有の問い合わせのインタフェース
 */
@Keep
@KeepPublicClassMembers
public class PageService {
    /**
     * Written together with message by each synchronous query; getStatusCode reads it and
     * setStatusCode replaces it.
     */
    private int statusCode;
    private String message;

    /**
     * Native entry point that the synchronous path of the overload below calls directly.
     */
    public native NetListCondition getListCondition(int param1, int param2, String param3);

    // 一覧検索条件を取得
    public NetListCondition getListCondition(int offset, int limit, String Keyword,
                                             PageListener callback) {
        // Returns the native result only on the synchronous path; with a listener it returns null,
        // and ListConditionTask receives offset, limit and keyword through a ListConditionParams.
        NetListCondition result = null;
        if (callback == null) {
            result = this.getListCondition(offset, limit, Keyword);
            this.statusCode = result.getStatus();
            this.message = result.getMessage();
        }else{
            ListConditionParams params = new ListConditionParams(this);
            params.offset = offset;
            params.limit = limit;
            // The keyword is stored as given, so a null keyword stays null here.
            params.keyword = Keyword;
            new ListConditionTask(this, AppExecutors.netExecutorType, callback).execute(new ListConditionParams[]{params});
        }
        return result;
    }

    public native NetMenuList getMenuList(int param1, long param2);

    /**
     * Synchronously returns the NetMenuList as a MenuList. With a listener it returns null and
     * hands kind and lastupte to MenuListTask, with lastupte stored in the field named since.
     */
    public MenuList getMenuList(int kind, long lastupte, PageListener callback) {
        MenuList result = null;
        if (callback == null) {
            NetMenuList obj = this.getMenuList(kind, lastupte);
            this.statusCode = obj.getStatus();
            this.message = obj.getMessage();
            result = obj;
        }else{
            MenuListParams params = new MenuListParams(this);
            params.kind = kind;
            params.since = lastupte;
            new MenuListTask(this, AppExecutors.netExecutorType, callback).execute(new MenuListParams[]{params});
        }
        return result;
    }

    /**
     * Message from the latest synchronous query or from setMessage.
     */
    public String getMessage() {
        return this.message;
    }

    public native NetPageProgram getPickupList(String param1, int param2, String param3);

    /**
     * Returns the NetPageProgram itself synchronously, or null with a listener. It reuses
     * StaffRecommendParams as its parameter holder, filled the same way as in getStaffRecommend,
     * but starts PickupListTask.
     */
    public NetPageProgram getPickupList(String staffId, int count, String sortOrder,
                                        PageListener callback) {
        NetPageProgram result = null;
        if (callback == null) {
            result = this.getPickupList(staffId, count, sortOrder);
            this.statusCode = result.getStatus();
            this.message = result.getMessage();
        }else{
            StaffRecommendParams params = new StaffRecommendParams(this);
            params.staffId = staffId;
            params.count = count;
            params.sortOrder = sortOrder;
            new PickupListTask(this, AppExecutors.netExecutorType, callback).execute(new StaffRecommendParams[]{params});
        }
        return result;
    }

    public native NetPageProgram getStaffRecommend(String param1, int param2, String param3);

    /**
     * Returns the native NetPageProgram as a PageProgram synchronously, or null with a listener,
     * in which case StaffRecommendTask gets staffId, count and sortOrder.
     */
    public PageProgram getStaffRecommend(String staffId, int count, String sortOrder,
                                         PageListener callback) {
        NetPageProgram result = null;
        if (callback == null) {
            result = this.getStaffRecommend(staffId, count, sortOrder);
            this.statusCode = result.getStatus();
            this.message = result.getMessage();
        }else{
            StaffRecommendParams params = new StaffRecommendParams(this);
            params.staffId = staffId;
            params.count = count;
            params.sortOrder = sortOrder;
            new StaffRecommendTask(this, AppExecutors.netExecutorType, callback).execute(new StaffRecommendParams[]{params});
        }
        return result;
    }

    public int getStatusCode() {
        return this.statusCode;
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
