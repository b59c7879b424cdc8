/*
 * Receives the result of the device registration started by LoginReceiver and stores its success
 * flag through NotificationUtil; the message is ignored.
 */
package jp.co.sydatra.base.ebook.view;

import jp.co.sydatra.base.ebook.util.NotificationUtil;
import jp.co.sydatra.base.ebook.util.callbacks.EmptyAdCallback;

final class NotificationRegistrationCallback extends EmptyAdCallback {
    final ReceiverFragment fragment;

    NotificationRegistrationCallback(ReceiverFragment receiverfragment) {
        super();
        fragment = receiverfragment;
    }

    @Override
    public final void onResultWithMessage(boolean flag, String s) {
        NotificationUtil.setRegistered(flag);
    }
}
