/*
 * Wraps each native store method in an overload that takes a BookCallback. With a null callback,
 * the overload calls the native method directly, copies its status and message into this object's
 * fields and returns the payload. With a callback, it packs the arguments into a BookRequestArgs
 * (or an Integer array) and starts the matching task on AppExecutors.netExecutorType. It then
 * returns a default value at once, and the task calls the same native method on this service. Null
 * strings are replaced with empty strings before either path.
 */
package jp.co.sydatra.base.ebook.net.store;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.net.meta.NetCartUrl;
import jp.co.sydatra.base.ebook.net.meta.NetFileList;
import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.AppExecutors;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class BookService {
    /**
     * Status of the latest synchronous call; each such call overwrites it, so read it through
     * getStatusCode before issuing another.
     */
    private int statusCode;
    /**
     * Message paired with statusCode, written at the same points and read through getMessage.
     */
    private String message;

    /**
     * Declared native, so the body comes from a loaded native library; the callback overload below
     * and ConvertDetailTask both call it.
     */
    public native NetResult convertStoreItemDetailUrl(String query);

    /**
     * Returns the result's control string when called synchronously; with a callback it returns
     * the initial empty string and ConvertDetailTask handles the answer.
     */
    public String convertStoreItemDetail(String query, BookCallback callBack) {
        String control = "";
        // Null becomes an empty string, so neither the native call nor the task receives null for
        // the query.
        if (query == null)
            query = "";
        if (callBack == null) {
            // Runs on the caller's thread and returns only when the native method does.
            NetResult result = convertStoreItemDetailUrl(query);
            this.statusCode = result.getStatus();
            this.message = result.getMessage();
            control = result.getControl();
        } else {
            BookRequestArgs args = new BookRequestArgs(this);
            args.query = query;
            // The task casts its parameters back to BookRequestArgs[], so the array must be
            // created with that element type.
            new ConvertDetailTask(this, AppExecutors.netExecutorType, callBack)
                    .execute(new BookRequestArgs[]{args});
        }
        return control;
    }

    public native NetCartUrl getCartUrl(int param1);

    /**
     * Synchronously returns the link URL from getCartUrl(int); with a callback it returns null at
     * once and CartUrlTask makes the call. The int id needs no null default.
     */
    public String getCartUrl(int bookId, BookCallback callBack) {
        String linkUrl = null;
        if (callBack == null) {
            NetCartUrl result = getCartUrl(bookId);
            this.statusCode = result.getStatus();
            this.message = result.getMessage();
            linkUrl = result.getLinkUrl();
        } else {
            // The id is boxed into an Integer array, which CartUrlTask unboxes from index 0.
            new CartUrlTask(this, AppExecutors.netExecutorType, callBack)
                    .execute(new Integer[]{bookId});
        }
        return linkUrl;
    }

    public native NetPageProgram getFeaturedBooks(String query, int page, String sortOrder);

    /**
     * Defaults a null query and sortOrder to empty strings and passes page unchanged. The
     * synchronous path returns the NetPageProgram itself as a PageProgram; the callback path
     * returns null while FeaturedBooksTask runs.
     */
    public PageProgram getFeaturedBooks(String query, int page, String sortOrder, BookCallback callBack) {
        PageProgram program = null;
        if (query == null)
            query = "";
        if (sortOrder == null)
            sortOrder = "";
        if (callBack == null) {
            NetPageProgram result = getFeaturedBooks(query, page, sortOrder);
            this.statusCode = result.getStatus();
            this.message = result.getMessage();
            program = result;
        } else {
            BookRequestArgs args = new BookRequestArgs(this);
            args.query = query;
            args.page = page;
            args.sortOrder = sortOrder;
            // The three fields set here are the ones FeaturedBooksTask reads; the other
            // BookRequestArgs fields stay at their defaults.
            new FeaturedBooksTask(this, AppExecutors.netExecutorType, callBack)
                    .execute(new BookRequestArgs[]{args});
        }
        return program;
    }

    /**
     * Returns the message from the last synchronous call or from setMessage.
     */
    public String getMessage() {
        return this.message;
    }

    public native NetPageProgram getRanking(String param1, int param2, String param3);

    /**
     * Same pattern as getFeaturedBooks, using getRanking(String, int, String) and RankingTask;
     * returns null when a callback is given.
     */
    public PageProgram getRanking(String query, int page, String sortOrder, BookCallback callBack) {
        PageProgram program = null;
        if (query == null)
            query = "";
        if (sortOrder == null)
            sortOrder = "";
        if (callBack == null) {
            NetPageProgram result = getRanking(query, page, sortOrder);
            this.statusCode = result.getStatus();
            this.message = result.getMessage();
            program = result;
        } else {
            BookRequestArgs args = new BookRequestArgs(this);
            args.query = query;
            args.page = page;
            args.sortOrder = sortOrder;
            new RankingTask(this, AppExecutors.netExecutorType, callBack)
                    .execute(new BookRequestArgs[]{args});
        }
        return program;
    }

    public native NetPageProgram getRecommendBooks(String query, int page, String sortOrder);

    /**
     * Same pattern as getFeaturedBooks, calling the native getRecommendBooks or queuing
     * RecommendBooksTask.
     */
    public PageProgram getRecommendBooks(String query, int page, String sortOrder, BookCallback callBack) {
        PageProgram program = null;
        if (query == null)
            query = "";
        if (sortOrder == null)
            sortOrder = "";
        if (callBack == null) {
            NetPageProgram result = getRecommendBooks(query, page, sortOrder);
            this.statusCode = result.getStatus();
            this.message = result.getMessage();
            program = result;
        } else {
            BookRequestArgs args = new BookRequestArgs(this);
            args.query = query;
            args.page = page;
            args.sortOrder = sortOrder;
            new RecommendBooksTask(this, AppExecutors.netExecutorType, callBack)
                    .execute(new BookRequestArgs[]{args});
        }
        return program;
    }

    public native NetFileList getSampleFileUrlList(String param1, String param2);

    /**
     * Synchronously returns the file list from the native result; with a callback it returns null,
     * and SampleFileListTask later passes the list, status and message to onSampleFiles.
     */
    public ArrayList getSampleFileUrlList(String bookId, String itemId, BookCallback callBack) {
        ArrayList fileArray = null;
        // Both ids default to empty strings; for example getSampleFileUrlList(null, "42", cb)
        // sends bookId "" and itemId "42".
        if (bookId == null)
            bookId = "";
        if (itemId == null)
            itemId = "";
        if (callBack == null) {
            NetFileList result = getSampleFileUrlList(bookId, itemId);
            this.message = result.getMessage();
            this.statusCode = result.getStatus();
            fileArray = result.getFileArray();
        } else {
            BookRequestArgs args = new BookRequestArgs(this);
            args.bookId = bookId;
            args.itemId = itemId;
            new SampleFileListTask(this, AppExecutors.netExecutorType, callBack)
                    .execute(new BookRequestArgs[]{args});
        }
        return fileArray;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public native NetResult getStoreItemDetailUrl(String param1);

    /**
     * Returns the control string synchronously, or the initial empty string with a callback, in
     * which case StoreItemDetailUrlTask reports control and success through onDetail.
     */
    public String getStoreItemDetailUrl(String itemId, BookCallback callBack) {
        String control = "";
        if (itemId == null)
            itemId = "";
        if (callBack == null) {
            NetResult result = getStoreItemDetailUrl(itemId);
            this.statusCode = result.getStatus();
            this.message = result.getMessage();
            control = result.getControl();
        } else {
            BookRequestArgs args = new BookRequestArgs(this);
            args.itemId = itemId;
            new StoreItemDetailUrlTask(this, AppExecutors.netExecutorType, callBack).execute(new BookRequestArgs[]{args});
        }
        return control;
    }

    public native NetPageProgram getWishList(String param1, int param2, String param3);

    /**
     * Same pattern as getFeaturedBooks, calling the native getWishList or queuing WishListTask.
     */
    public PageProgram getWishList(String query, int page, String sortOrder, BookCallback callBack) {
        PageProgram program = null;
        if (query == null)
            query = "";
        if (sortOrder == null)
            sortOrder = "";
        if (callBack == null) {
            NetPageProgram result = getWishList(query, page, sortOrder);
            this.statusCode = result.getStatus();
            this.message = result.getMessage();
            program = result;
        } else {
            BookRequestArgs args = new BookRequestArgs(this);
            args.query = query;
            args.page = page;
            args.sortOrder = sortOrder;
            new WishListTask(this, AppExecutors.netExecutorType, callBack)
                    .execute(new BookRequestArgs[]{args});
        }
        return program;
    }

    public native NetResult registerBookRating(String param1, String param2, int param3);

    /**
     * Returns the result's isbResult flag synchronously. With a callback it returns true before
     * the request runs, so true there does not mean success; RegisterRatingTask then reports
     * status and message through onResult.
     */
    public boolean registerBookRating(String bookId, String itemId, int rating, BookCallback callBack) {
        boolean success = true;
        if (bookId == null)
            bookId = "";
        if (itemId == null)
            itemId = "";
        if (callBack == null) {
            NetResult result = registerBookRating(bookId, itemId, rating);
            this.statusCode = result.getStatus();
            this.message = result.getMessage();
            success = result.isbResult();
        } else {
            BookRequestArgs args = new BookRequestArgs(this);
            args.bookId = bookId;
            args.itemId = itemId;
            // The rating is forwarded as given, with no range applied in this class.
            args.rating = rating;
            new RegisterRatingTask(this, AppExecutors.netExecutorType, callBack)
                    .execute(new BookRequestArgs[]{args});
        }
        return success;
    }

    public native NetPageProgram searchBooks(String param1, int param2, String param3);

    /**
     * Same pattern as getFeaturedBooks, calling the native searchBooks or queuing SearchBooksTask.
     */
    public PageProgram searchBooks(String query, int page, String sortOrder, BookCallback callBack) {
        PageProgram program = null;
        if (query == null)
            query = "";
        if (sortOrder == null)
            sortOrder = "";
        if (callBack == null) {
            NetPageProgram result = searchBooks(query, page, sortOrder);
            this.statusCode = result.getStatus();
            this.message = result.getMessage();
            program = result;
        } else {
            BookRequestArgs args = new BookRequestArgs(this);
            args.query = query;
            args.page = page;
            args.sortOrder = sortOrder;
            new SearchBooksTask(this, AppExecutors.netExecutorType, callBack)
                    .execute(new BookRequestArgs[]{args});
        }
        return program;
    }

    /**
     * Lets callers overwrite the message that getMessage returns; the next synchronous call
     * replaces it again.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Lets callers overwrite the stored status; the next synchronous call replaces it again.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public native NetPageProgram wordSearchBooks(String param1, boolean param2, String param3, String param4, int param5, String param6);

    /**
     * Defaults all four string inputs to empty strings and passes exactMatch and page unchanged.
     * It follows the same synchronous or WordSearchTask path as the other page queries and returns
     * null when a callback is given.
     */
    public PageProgram wordSearchBooks(String keyword, boolean exactMatch, String title, String author, int page, String sortOrder, BookCallback callBack) {
        PageProgram result = null;
        if (keyword == null)
            keyword = "";
        if (title == null)
            title = "";
        if (author == null)
            author = "";
        if (sortOrder == null)
            sortOrder = "";
        if (callBack == null) {
            NetPageProgram pageProgram = wordSearchBooks(keyword, exactMatch, title, author, page, sortOrder);
            this.statusCode = pageProgram.getStatus();
            this.message = pageProgram.getMessage();
            result = pageProgram;
        } else {
            BookRequestArgs args = new BookRequestArgs(this);
            // Six fields are filled, matching the argument order that WordSearchTask passes to the
            // native wordSearchBooks.
            args.keyword = keyword;
            args.exactMatch = exactMatch;
            args.title = title;
            args.author = author;
            args.page = page;
            args.sortOrder = sortOrder;
            new WordSearchTask(this, AppExecutors.netExecutorType, callBack).execute(new BookRequestArgs[]{args});
        }
        return result;
    }
}
