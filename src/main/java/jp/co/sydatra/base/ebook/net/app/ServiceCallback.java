/*
 * Progress and result callback; RegistBookFromCloudTask calls onFinish on its host's listener when
 * registration ends.
 */
package jp.co.sydatra.base.ebook.net.app;

import java.util.EventListener;

public interface ServiceCallback extends EventListener {
    void onDetailedResult(boolean result, boolean flag, int status, String message);

    void onFinish();

    void onResult(boolean result, int status);

    void onStart();
}
