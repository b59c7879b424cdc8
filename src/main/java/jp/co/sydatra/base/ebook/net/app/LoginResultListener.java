/*
 * Callback for the login tasks. AppControlsTask calls onAppControls, RegisteredMachinesTask calls
 * onMachineList, and LogoutTask2 calls onStatus with the logout status.
 */
package jp.co.sydatra.base.ebook.net.app;

import java.util.ArrayList;
import java.util.EventListener;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;

public interface LoginResultListener extends EventListener {
    void onAppControls(AppControls appControls);

    void onMachineList(ArrayList machines, String message);

    void onStatus(int status);
}
