/*
 * Lists the places where the library can be stored: the primary external storage comes first, then
 * any removable storage paths found. The entry matching the current storage path is marked as
 * selected. DestinationAdapter draws the rows, and taps go to DestinationItemClickListener, which
 * asks for confirmation. StorageChangeConfirmCallback then starts the move and reports its result
 * to storageListener.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.FileUtil;
import jp.co.sydatra.base.ebook.util.ResultCallback;
import jp.co.sydatra.base.ebook.util.StoragePaths;

public class LibraryDestinationActivity extends FragmentActivity {
    private List<DestinationEntry> destinations;
    /**
     * Passed by StorageChangeConfirmCallback to ImportLauncher; its StorageChangeListener closes
     * this screen on success or shows an error dialog.
     */
    final ResultCallback storageListener = new StorageChangeListener(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.preference_library_destination);

        final List<DestinationEntry> destinations = new ArrayList<DestinationEntry>();
        final DestinationEntry phone = new DestinationEntry();
        phone.name = getString(StringIds.storage_default);
        phone.path = Environment.getExternalStorageDirectory().getPath();
        // Only this first entry is the default, so StorageChangeConfirmCallback skips the
        // directory check for it and passes !isDefault, which is false, to ImportLauncher.
        phone.isDefault = true;
        destinations.add(phone);

        String[] removableStoragePaths;
        // API 19 and later use StoragePaths. Older releases fall back to FileUtil's storage map,
        // which yields either one SD card path or none.
        if (Build.VERSION.SDK_INT >= 19) {
            removableStoragePaths = StoragePaths.getRemovableStoragePaths(this);
        } else {
            final List<String> paths = new ArrayList<String>();
            File externalSdCard = (File) FileUtil.getStorageDirectories().get("externalSdCard");
            if (externalSdCard != null) {
                paths.add(externalSdCard.getPath());
            }
            removableStoragePaths = paths.toArray(new String[paths.size()]);
        }

        // Every removable path gets the same display name, so two cards look alike and differ only
        // by path.
        for (final String removableStoragePath: removableStoragePaths) {
            final DestinationEntry sd = new DestinationEntry();
            sd.name = getString(StringIds.storage_externalsd);
            sd.path = removableStoragePath;
            destinations.add(sd);
        }
        for (DestinationEntry d: destinations) {
            // Entries are matched by exact path string. If no entry matches, no row is marked and
            // every row can be tapped to change storage.
            if (StoragePaths.getStoragePath().equals(d.path)) {
                d.selected = true;
            }
        }
        this.destinations = destinations;

        final ListView listView = (ListView) findViewById(ViewIds.preference_destination_list);
        listView.setAdapter(new DestinationAdapter(this, this, destinations));
        listView.setOnItemClickListener(new DestinationItemClickListener(this));
    }
}
