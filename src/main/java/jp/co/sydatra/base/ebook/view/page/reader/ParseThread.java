/*
 * Background work for a NativeArchiveReader. It polls the native reader's entry list until an
 * entry containing ".TSCID" appears or parsing completes, and takes the part of the name before it
 * as the content id. If no valid 16-byte key is stored for that id, it requests a license from the
 * DRM server, logging in first when there is no assertion id. It then publishes the key to the
 * owner under the owner's lock, waits in one-second steps for parsing to finish and calls
 * notifyCompletion. A license failure ends the thread and leaves the owner's key null, and an
 * interruption ends it quietly.
 */
package jp.co.sydatra.base.ebook.view.page.reader;

import java.util.Iterator;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DRMServerUrl;
import jp.co.sydatra.base.ebook.license.LicenseConnection;
import jp.co.sydatra.base.ebook.license.LicenseTask;
import jp.co.sydatra.base.ebook.net.app.LicenseService;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.BookCrypto;
import jp.co.sydatra.ebook.core.common.reader.HBReader.HBReaderException;

final class ParseThread extends Thread {

    final NativeArchiveReader owner;

    public ParseThread(NativeArchiveReader reader) {
        this.owner = reader;
    }

    @Override
    public final void run() {
        byte key[] = null;
        int result = 0;
        try {
            // 解析完了までtscidエントリを探す
            String tscid = null;
            boolean progress;
            // The label lets the inner break leave both loops at the first match.
            search:
            do {
                // Completion is read before the entry list, so one full scan always runs after
                // parsing has finished.
                progress = this.owner.nativeReader
                        .isParseCompleted();
                List entries = this.owner.nativeReader.getEntries();
                for (Iterator iter = entries.iterator(); iter
                        .hasNext();) {
                    String name = (String) iter.next();
                    // The match ignores case and can fall anywhere in the name. For example,
                    // "ab12.tscid" gives the id "ab12".
                    int idx = name.toUpperCase().indexOf(
                            ".TSCID");
                    if (idx >= 0) {
                        tscid = name.substring(0, idx);
                        break search;
                    }
                }
            } while (!progress);
            // If parsing ends with no such entry, tscid is still null when it is passed here.
            key = BookCrypto.getContentKey(tscid);
            if (key == null || key.length != 16) {
                LicenseTask license = new LicenseTask();
                // Starts as -2 (license failed) and changes only on the server's answer. A null
                // server URL therefore leaves it at -2.
                result = -2;
                // ライセンス取得
                LicenseConnection con = new LicenseConnection();
                // サーバURL取得
                LicenseService lis = new LicenseService();
                DRMServerUrl url = lis.getDRMServerUrl(null);
                boolean getLicense = false;
                if (url != null) {
                    // 認証ID取得
                    LoginService ls = new LoginService();
                    String assertionId = ls.getAssertionId();
                    if (assertionId == null || assertionId.length() == 0) {
                        // When no assertion id is held, autoLogin runs and the id is read again.
                        // The id may still be empty when requestLicense is called.
                        ls.autoLogin(30000, null);
                        assertionId = ls.getAssertionId();
                    }
                    getLicense = con.requestLicense(assertionId, url, tscid);
                    // A refused request with result code 103 maps to -4 (over limit), and any
                    // other refusal stays at -2.
                    if (!getLicense && con.lastResultCode == 103) {
                        result = -4;
                    }
                    else if (getLicense) {
                        result = 0;
                    }
                }
                // Each negative result becomes an HBReaderException. The catch below swallows it,
                // so the thread ends without setting the owner's key.
                switch (result) {
                case -3:
                    throw new HBReaderException(
                            HBReaderException.ErrorCode.LICENSE_NETWORK_ERROR,
                            "tscid =" + tscid);
                case -1:
                    throw new HBReaderException(
                            HBReaderException.ErrorCode.LICENSE_NEED_LOGIN_ERROR,
                            "tscid =" + tscid);
                case -2:
                    throw new HBReaderException(
                            HBReaderException.ErrorCode.LICENSE_GET_LICENSE_FAILED_ERROR,
                            "tscid =" + tscid);
                case -4:
                    throw new HBReaderException(
                            HBReaderException.ErrorCode.LICENSE_GET_LICENSE_OVER_ERROR,
                            "tscid =" + tscid);
                }
                if (result < 0) {
                    throw new HBReaderException(
                            HBReaderException.ErrorCode.UNKNOWN,
                            "tscid =" + tscid);
                }
                // After a successful request the key is read again and must be exactly 16 bytes
                // long.
                key = BookCrypto.getContentKey(tscid);
                if (key == null || key.length != 16) {
                    throw new HBReaderException(
                            HBReaderException.ErrorCode.LICENSE_GET_LICENSE_FAILED_ERROR,
                            "LICENSE_UNKNOWN key = " + this.owner.key);
                }
            }
            // Published under the owner's lock, which is the same lock getEntries takes before
            // checking key.
            synchronized (this.owner) {
                this.owner.key = key;
            }
            // Polls once a second. An interrupt from close during the sleep ends the thread before
            // notifyCompletion is called.
            while (!this.owner.nativeReader.isParseCompleted()) {
                Thread.sleep(1000);
            }
            this.owner.nativeReader.notifyCompletion();
        } catch (HBReaderException e) {
            // DO NOTHING
        } catch (InterruptedException e) {
            // DO NOTHING
        }
    }
}
