/*
 * Runs a LicenseFetchTask for one path and blocks the calling thread, checking every 500 ms, until
 * finished is set.
 */
package jp.co.sydatra.base.ebook.license;

public final class LicenseTask {
    int result = 0;
    boolean finished = false;

    public final int execute(String path) {
        new LicenseFetchTask(this).execute(new String[]{path});
        while (!finished) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        }
        return result;
    }
}
