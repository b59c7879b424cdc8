/*
 * Background worker behind LicenseTask. It takes a book file path in args[0], reads the book id
 * from that file, and runs the same regrant/grant then ensure sequence as
 * LicenseConnection.requestLicense. It uses that class's static helpers and one LicenseConnection
 * instance for fetchUrl. The outcome goes into the shared owner.result and owner.finished fields,
 * which LicenseTask.execute polls. Result 0 means granted, -4 means not granted after status 103,
 * and -2 covers every other failure.
 */
package jp.co.sydatra.base.ebook.license;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DRMServerUrl;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.app.LicenseService;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppExecutors;
import jp.co.sydatra.base.ebook.util.BookCrypto;
import jp.co.sydatra.base.ebook.util.NetworkUtil;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

public final class LicenseFetchTask extends SequentialExecutorTask {
    /**
     * Shared with LicenseTask.execute, which waits on owner.finished and then returns
     * owner.result.
     */
    final LicenseTask owner;

    public LicenseFetchTask(LicenseTask licenseTask) {
        super(AppExecutors.DEFAULT_EXECUTOR);
        this.owner = licenseTask;
    }

    @Override
    public final Object doInBackground(Object... args) {
        // The caller must pass a String[] whose first element is the book file path.
        String[] strings = (String[])args;
        // Cleared first so the polling loop in LicenseTask waits for this run.
        owner.finished = false;
        LicenseConnection connection = new LicenseConnection();
        DRMServerUrl drmServerUrl = new LicenseService().getDRMServerUrl(null);
        // Both do-while(false) blocks serve only as breakable scopes; every break leads to the
        // final return of owner.result.
        do {
            if (drmServerUrl == null) {
                owner.finished = true;
                owner.result = -2;
                break;
            }

            LoginService loginService = new LoginService();
            String assertionId = loginService.getAssertionId();
            // 再ログイン
            if (assertionId == null || assertionId.length() == 0) {
                loginService.autoLogin(30000, null);
                assertionId = loginService.getAssertionId();
            }

            boolean grantResult = false;
            String filePath = strings[0];
            do {
                if (drmServerUrl == null) {
                    LicenseConnection.log("Information of DRM-server is invalid.");
                } else {
                    // With the "http" scheme, String.replace rewrites every "https" occurrence in
                    // the three URLs to "http", so fetchUrl takes its plain HTTP branch.
                    if (NetConfig.scheme.equals("http")) {
                        drmServerUrl.setGrantUrl(drmServerUrl.getGrantUrl().replace("https", "http"));
                        drmServerUrl.setRegrantUrl(drmServerUrl.getRegrantUrl().replace("https", "http"));
                        drmServerUrl.setEnsureUrl(drmServerUrl.getEnsureUrl().replace("https", "http"));
                    }
                    if (!NetworkUtil.isReachable()) {
                        LicenseConnection.log("Device is not reachable.");
                    } else {
                        // Reset so that a 103 from an earlier request cannot turn this run's
                        // failure into -4.
                        connection.lastResultCode = 0;
                        String bookId = BookCrypto.getBookIdFromFile(filePath);
                        if (bookId == null) {
                            // No readable book id leaves grantResult false, so the result is -2.
                            break;
                        } else if (bookId.compareTo("0000000000000000000000000000000000") == 0) {
                            // A book id equal to this fixed constant counts as granted without any
                            // server request.
                            grantResult = true;
                            break;
                        } else {
                            StringBuilder grantUrl = new StringBuilder();
                            grantUrl.append(drmServerUrl.getGrantUrl());
                            grantUrl.append("?");
                            grantUrl.append(LicenseConnection.buildQuery(AppConfig.CONTENT_PARAM + "=", (bookId != null ? bookId : ""), true));
                            grantUrl.append(LicenseConnection.buildQuery("assertion_id=", assertionId != null ? assertionId : "", false));

                            connection.lastResultCode = 0;

                            StringBuilder regrantUrl = new StringBuilder();
                            regrantUrl.append(drmServerUrl.getRegrantUrl());
                            regrantUrl.append("?");
                            regrantUrl.append(LicenseConnection.buildQuery(AppConfig.CONTENT_PARAM + "=", (bookId != null ? bookId : ""), true));
                            regrantUrl.append(LicenseConnection.buildQuery("assertion_id=", assertionId != null ? assertionId : "", false));

                            if (!NetworkUtil.isReachable()) {
                                LicenseConnection.log("Device is not reachable.");
                            } else {
                                int i;
                                // Same retry rules as requestLicense: a positive status switches
                                // to the grant URL and is kept in lastResultCode, and a status of
                                // 0 or below stops the loop.
                                for (i = 0; i < 10; i++) {
                                    LicenseConnection.log("regrant start");
                                    String responseRegrant = connection.fetchUrl(regrantUrl.toString());
                                    if (responseRegrant == null) {
                                        // net error
                                        LicenseConnection.log("regrant license faild. net error.");

                                    } else if (responseRegrant.length() == 0) {
                                        // respone is nothing
                                        LicenseConnection.log("regrant License failed. response data is nothing");

                                    } else {
                                        int resultRegrant = LicenseConnection.parseResponse(responseRegrant, bookId, false);
                                        if (resultRegrant > 0) {
                                            connection.lastResultCode = resultRegrant;
                                            // retry with the grant URL after a failed regrant
                                            regrantUrl = grantUrl;
                                        } else {
                                            break;
                                        }
                                    }
                                }

                                if (i == 10) {
                                    // All ten attempts failed, so grantResult stays false and the
                                    // result is -4 if the last status was 103, else -2.
                                    break;
                                } else {
                                    StringBuilder ensureUrl = new StringBuilder();
                                    ensureUrl.append(drmServerUrl.getEnsureUrl());
                                    ensureUrl.append("?");
                                    ensureUrl.append(LicenseConnection.buildQuery(AppConfig.CONTENT_PARAM + "=", (bookId != null ? bookId : ""), true));
                                    ensureUrl.append(LicenseConnection.buildQuery("assertion_id=", assertionId != null ? assertionId : "", false));

                                    if (!NetworkUtil.isReachable()) {
                                        LicenseConnection.log("Device is not reachable.");
                                    } else {
                                        // The ensure responses do not affect grantResult; once
                                        // this loop ends, the book counts as granted.
                                        for (i = 0; i < 10; i++) {
                                            LicenseConnection.log("ensure start");
                                            String responseEnsure = connection.fetchUrl(ensureUrl.toString());
                                            if (responseEnsure == null) {
                                                // net error.
                                                LicenseConnection.log("ensure license faild. net error.");

                                            } else if (responseEnsure.length() == 0) {
                                                // response is nothing
                                                continue;

                                            } else {
                                                final int resultEnsure = LicenseConnection.parseResponse(responseEnsure, bookId, true);
                                                if (resultEnsure > 0) {
                                                    LicenseConnection.log("ensure License failed. %d", resultEnsure);
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                        grantResult = true;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            } while (false);
            // Maps the outcome: granted gives 0, failed with last status 103 gives -4, and any
            // other failure, including an unreachable device, gives -2.
            if (!grantResult && connection.lastResultCode == 103) {
                owner.finished = true;
                owner.result = -4;
                break;
            } else {
                owner.finished = true;
                owner.result = grantResult ? 0 : -2;
                break;
            }
        } while (false);
        return owner.result;
    }
}
