package jp.co.sydatra.base.ebook.net;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControl;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Item;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ItemDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Price;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;

/**
 * Stands in for the store/library web API that the absent native library calls (LoginService,
 * BookService, PageService, MemberService, NotificationService, LicenseService, SyncService,
 * ThumbnailService; the shadows beside those classes answer through this class). Accounts, books
 * and lists come from the data file /netstub/catalogue.tsv; sessions, registered machines, push
 * devices, ratings and deleted notifications are kept in memory. Every call needs initNet to
 * have run with a host set in NetConfig, else it answers status 900 (network error). Book and
 * thumbnail URLs are built on NetConfig's scheme and downloadHost, the loopback download host.
 */
public final class StoreServer {
    public static final int OK = 0, BAD_CREDENTIALS = 4, NOT_LOGGED_IN = 5, NOT_FOUND = 6, NETWORK_ERROR = 900;
    /** The session's device is no longer among the member's registered machines (removed from another device). */
    public static final int FORCED_LOGOUT = 26;

    public static final class Book {
        public String programId, itemId, title, titleKana, author, publisher, file, sample, seriesId;
        public int genre, price, priceExcludingTax, rating;
        public long pubDate;
        public boolean encrypted;
        public final List<Integer> ratings = new ArrayList<Integer>();
        /** The member's reading and re-download limits and their notice dates (Unix seconds; 0 none), from the catalogue's limit records. */
        public long readingLimit, readingNotify, redownloadLimit, redownloadNotify;
    }

    public static final class Account {
        public String loginId, password, memberId, assertionCode;
        public final Map<String, String> machines = new LinkedHashMap<String, String>();
        public final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
        public final Set<String> wish = new HashSet<String>();
        public final Set<String> deletedNotices = new HashSet<String>();
        /** Sync records by type (1 shelf, 2 book, 4 bookmark, 8 annotation), then by id. */
        public final Map<Integer, Map<String, SyncRecord>> sync = new HashMap<Integer, Map<String, SyncRecord>>();
        public long revision;
    }

    /** One synced item: its data as the client sent it, the revision of its last change, deleted or not. */
    public static final class SyncRecord {
        public String id, data;
        public long revision;
        public boolean deleted;
    }

    public static final List<Book> books = new ArrayList<Book>();
    public static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    public static final List<String[]> genres = new ArrayList<String[]>(), sorts = new ArrayList<String[]>(),
            menus = new ArrayList<String[]>(), features = new ArrayList<String[]>(), staff = new ArrayList<String[]>();
    public static final Map<String, String> cart = new HashMap<String, String>();
    /** Push registrations by device token: {type, sound, vibrate, light, handle}. */
    public static final Map<String, Object[]> devices = new HashMap<String, Object[]>();

    /** The app controls in force (notices, forced updates); the sign-in results carry their ids as the control value. */
    public static final List<AppControl> appControls =
            new ArrayList<AppControl>();

    public static boolean initialized;
    public static Account session;
    public static String assertionId;

    static {
        reset();
    }

    /** Reloads the catalogue and forgets every session and change (the client's initNet stays done). */
    public static synchronized void reset() {
        books.clear(); accounts.clear(); genres.clear(); sorts.clear(); menus.clear(); features.clear();
        staff.clear(); cart.clear(); devices.clear(); appControls.clear();
        session = null; assertionId = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    StoreServer.class.getResourceAsStream("/netstub/catalogue.tsv"), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null;) {
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                String[] f = line.split("\t");
                switch (f[0]) {
                case "account": Account a = new Account(); a.loginId = f[1]; a.password = f[2]; a.memberId = f[3];
                    a.assertionCode = f[4]; accounts.put(a.memberId, a); break;
                case "machine": accounts.get(f[1]).machines.put(f[2], f[3]); break;
                case "genre": genres.add(new String[] { f[1], f[2] }); break;
                case "sort": sorts.add(new String[] { f[1], f[2] }); break;
                case "menu": menus.add(new String[] { f[1], f[2] }); break;
                case "feature": features.add(new String[] { f[1], f[2] }); break;
                case "cart": cart.put(f[1], f[2]); break;
                case "owned": accounts.get(f[1]).owned.put(f[2], new String[] { f[3], f[4] }); break;
                case "wish": accounts.get(f[1]).wish.add(f[2]); break;
                case "staff": staff.add(new String[] { f[1], f[2] }); break;
                case "book": Book b = new Book(); b.programId = f[1]; b.itemId = f[2]; b.title = f[3]; b.titleKana = f[4];
                    b.author = f[5]; b.publisher = f[6]; b.genre = Integer.parseInt(f[7]); b.price = Integer.parseInt(f[8]);
                    b.pubDate = date(f[9]); b.rating = Integer.parseInt(f[10]); b.file = f[11]; b.encrypted = f[12].equals("1");
                    b.sample = f[13].equals("-") ? null : f[13]; b.seriesId = f[14];
                    b.priceExcludingTax = Integer.parseInt(f[15]); books.add(b); break;
                case "limit": Book l = book(f[1]); l.readingLimit = seconds(f[2]); l.readingNotify = seconds(f[3]);
                    l.redownloadLimit = seconds(f[4]); l.redownloadNotify = seconds(f[5]); break;
                default: throw new IllegalStateException("unknown record: " + line);
                }
            }
            in.close();
        } catch (Exception e) {
            throw new IllegalStateException("catalogue not readable", e);
        }
    }

    public static long date(String yyyymmdd) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.parse(yyyymmdd).getTime();
    }

    /** A catalogue date (yyyyMMdd, UTC) in Unix seconds; "-" is 0, none. */
    static long seconds(String yyyymmdd) throws ParseException {
        return yyyymmdd.equals("-") ? 0 : date(yyyymmdd) / 1000;
    }

    /** True when initNet has run and NetConfig names a host. */
    public static boolean reachable() {
        return initialized && NetConfig.host != null && NetConfig.host.length() > 0;
    }

    /** Sets status and message on any of the Net* result types. */
    public static <T> T fill(T result, int status, String message) {
        try {
            result.getClass().getMethod("setStatus", int.class).invoke(result, status);
            for (Method m : result.getClass().getMethods()) {
                if (m.getName().equals("setMessage")) m.invoke(result, message);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /** The status every call starts from: 900 when unreachable, 5 when it needs a session and has none. */
    public static int check(boolean needsLogin) {
        if (!reachable()) return NETWORK_ERROR;
        return needsLogin && session == null ? NOT_LOGGED_IN : OK;
    }

    public static String message(int status) {
        switch (status) {
        case OK: return "";
        case BAD_CREDENTIALS: return "The login ID or password is wrong.";
        case NOT_LOGGED_IN: return "Please log in again.";
        case NOT_FOUND: return "Not found.";
        case FORCED_LOGOUT: return "This device is no longer registered. Please log in again.";
        default: return "";
        }
    }

    /** The account of a login id (its mail address, or its member id) and password, or null. */
    public static Account account(String loginId, String password) {
        for (Account a : accounts.values()) {
            if ((a.loginId.equals(loginId) || a.memberId.equals(loginId)) && a.password.equals(password)) return a;
        }
        return null;
    }

    /** Starts a session and registers this device (NetConfig.machineId) among the member's machines. */
    public static void startSession(Account a) {
        session = a;
        assertionId = UUID.randomUUID().toString();
        if (NetConfig.machineId != null && NetConfig.machineId.length() > 0 && !a.machines.containsKey(NetConfig.machineId)) {
            a.machines.put(NetConfig.machineId, NetConfig.machineName != null ? NetConfig.machineName : NetConfig.machineId);
        }
    }

    public static void endSession() {
        session = null;
        assertionId = null;
    }

    public static Book book(String id) {
        for (Book b : books) {
            if (b.programId.equals(id) || b.itemId.equals(id)) return b;
        }
        return null;
    }

    public static String downloadUrl(String file) {
        return NetConfig.scheme + "://" + NetConfig.downloadHost + "/book/dl/" + file;
    }

    public static String thumbnailUrl(Book b) {
        return NetConfig.scheme + "://" + NetConfig.downloadHost + "/thumb/" + b.programId + ".jpg";
    }

    /** "a=1&b=2" (a leading "xxx.php?" is dropped) as a map; a repeated key keeps its first value. */
    public static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<String, String>();
        if (q == null) return m;
        int php = q.indexOf(".php?");
        if (php >= 0) q = q.substring(php + 5);
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) m.putIfAbsent(kv.substring(0, eq), kv.substring(eq + 1));
        }
        return m;
    }

    /** Books matching keyword (title, kana, author, publisher), genreId, author, publisher, free and titleId (the series), sorted by order (the store lists) or sort. */
    public static List<Book> search(Map<String, String> q) {
        List<Book> out = new ArrayList<Book>();
        String kw = q.get("keyword");
        for (Book b : books) {
            if (kw != null && kw.length() > 0) {
                boolean all = true;
                for (String w : kw.toLowerCase(Locale.ROOT).split("[ +]+")) {
                    if (!(b.title + " " + b.titleKana + " " + b.author + " " + b.publisher).toLowerCase(Locale.ROOT).contains(w)) all = false;
                }
                if (!all) continue;
            }
            if (q.containsKey("genreId") && !q.get("genreId").equals(String.valueOf(b.genre))) continue;
            if (q.containsKey("author") && !b.author.equalsIgnoreCase(q.get("author"))) continue;
            if (q.containsKey("publisher") && !b.publisher.equalsIgnoreCase(q.get("publisher"))) continue;
            if ("1".equals(q.get("free")) && b.price != 0) continue;
            if (q.containsKey("titleId") && !q.get("titleId").equals(b.seriesId)) continue;
            out.add(b);
        }
        sort(out, q.containsKey("order") ? q.get("order") : q.get("sort"));
        return out;
    }

    public static void sort(List<Book> list, String sort) {
        Comparator<Book> c;
        if ("title".equals(sort)) c = Comparator.comparing(b -> b.titleKana);
        else if ("price".equals(sort)) c = Comparator.comparingInt(b -> b.price);
        else if ("rating".equals(sort)) c = Comparator.comparingInt((Book b) -> b.rating).reversed();
        else if (sort == null || sort.isEmpty() || "date".equals(sort)) c = Comparator.comparingLong((Book b) -> b.pubDate).reversed();
        else return;
        list.sort(c);
    }

    /** One page of count books from the offset in next ("" is 0); next becomes "" after the last page. */
    public static <T extends PageProgram> T page(T page, List<Book> hits, int count, String next) {
        int from = next == null || next.isEmpty() ? 0 : Integer.parseInt(next);
        int to = count > 0 ? Math.min(hits.size(), from + count) : hits.size();
        page.setHitcount(hits.size());
        page.setNext(to < hits.size() ? String.valueOf(to) : "");
        for (int i = from; i < to; i++) page.addProgram(program(hits.get(i), new Program()));
        return page;
    }

    /**
     * The sync server used by hybooksync: the member's latest revision of a type, the records
     * changed after a revision (deleted ones included), and updates or deletions, each taking the
     * member's next revision. All need a session; -1 or null without one.
     */
    public static synchronized long syncRevision(int type) {
        if (check(true) != OK) return -1;
        long rev = 0;
        for (SyncRecord r : records(type).values()) rev = Math.max(rev, r.revision);
        return rev;
    }

    public static synchronized List<SyncRecord> syncChanges(int type, long afterRevision) {
        if (check(true) != OK) return null;
        List<SyncRecord> out = new ArrayList<SyncRecord>();
        for (SyncRecord r : records(type).values()) if (r.revision > afterRevision) out.add(r);
        out.sort(Comparator.comparingLong(r -> r.revision));
        return out;
    }

    public static synchronized long syncUpdate(int type, String id, String data, boolean delete) {
        if (check(true) != OK) return -1;
        SyncRecord r = records(type).computeIfAbsent(id, k -> new SyncRecord());
        r.id = id;
        r.data = delete ? r.data : data;
        r.deleted = delete;
        r.revision = ++session.revision;
        return r.revision;
    }

    static Map<String, SyncRecord> records(int type) {
        return session.sync.computeIfAbsent(type, k -> new LinkedHashMap<String, SyncRecord>());
    }

    public static <T extends Program> T program(Book b, T p) {
        p.setProgramId(b.programId);
        p.setTitle(b.title);
        p.setTitleKana(b.titleKana);
        p.addAuthor(new Author(0, b.author, b.author));
        p.setPublisher(new Publisher(0, b.publisher, b.publisher));
        p.setPubDate(b.pubDate);
        p.setRating(b.rating);
        p.setThumbnailUrl(thumbnailUrl(b));
        p.setWishListFlag(session != null && session.wish.contains(b.programId));
        Item item = p instanceof ProgramDetail
                ? new ItemDetail() : new Item();
        item.setItemId(b.itemId);
        item.setFree(b.price == 0);
        item.setRating(b.rating);
        item.setRatingCount(b.ratings.size());
        item.setBoughtFlag(session != null && session.owned.containsKey(b.programId));
        Price price = new Price();
        price.setNormalPrice(b.price);
        price.setYen(b.price);
        price.setPriceExcludingTax(b.priceExcludingTax);
        price.setFree(b.price == 0);
        price.setDiscountInformation(""); // no campaign: the API answers an empty text
        item.addPrice(price);
        p.addItem(item);
        return p;
    }
}
