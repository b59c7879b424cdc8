/*
 * Runs the library screen's bottom bar. onActivityCreated hides the store button when neither
 * store is available and wires every child of the bar to one BottomMenuClickListener. onAttach and
 * onDetach register and unregister the fragment with the event bus, so posted events resync the
 * bar through dismissPopup. Each helper looks up the fragment in the main library frame anew and
 * acts only when it is a LibraryBaseFragment. Wallpaper import takes two steps: pickWallpaperImage
 * starts a picker with request code 10, and onActivityResult resolves the returned URI to a file,
 * copies it with saveWallpaper and refreshes the shelf.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.BookshelfBackgroundType;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.SideMenuFragment;
import jp.co.sydatra.base.ebook.view.ViewHelper;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

/**
 * Bottom menu bar of the library screen.
 */
public final class BottomMenuFragment extends SideMenuFragment {

  /**
   * Copies the picked image into a Wallpaper folder under the base storage dir and points the
   * shelf background at the copy. It returns false, leaving the background unchanged, when the
   * copy throws.
   */
  private boolean saveWallpaper(File filePath, BookShelfManager view) {
    // Pick file extension
    String imagePath = filePath.getAbsolutePath();
    String fileExt = "";
    // The extension keeps its leading dot and is empty when the path contains no dot.
    int dotPos = imagePath.lastIndexOf(".");
    if (dotPos != -1) {
      fileExt = imagePath.substring(dotPos);
    }
    // Build destination file name
    int bookshelfId = view.bookShelf.getBookShelfId();
    String memberId = (String) PrefsStore.getLoginCredentials().get("memberId");
    StringBuilder destName = new StringBuilder();
    // Name parts are joined with underscores: member "m1", shelf 3 and ".jpg" give "m1_3_.jpg",
    // and without a member id the name is "3_.jpg".
    if (memberId != null && memberId.length() > 0) {
      destName.append(memberId).append("_");
    }
    destName.append(bookshelfId).append("_").append(fileExt);
    // Copy user wallpaper to local path
    File baseDirectory = StoragePaths.getBaseStorageDir();
    File wallpaperDir = new File(baseDirectory, "Wallpaper");
    if (!wallpaperDir.exists()) {
      // If mkdirs fails, opening the FileOutputStream throws FileNotFoundException, which the
      // IOException catch below handles by returning false.
      wallpaperDir.mkdirs();
    }
    String localPath = new File(wallpaperDir, destName.toString()).getAbsolutePath();
    try {
      byte[] buf = new byte[4096];
      int readLength;
      InputStream in = new FileInputStream(filePath);
      OutputStream out = new FileOutputStream(localPath);
      // Copies in 4096-byte chunks until read returns -1, writing only the bytes that were
      // actually read.
      while (true) {
        readLength = in.read(buf);
        if (-1 == readLength) {
          break;
        }
        out.write(buf, 0, readLength);
      }
      out.flush();
      out.close();
      in.close();
    } catch (IOException ioe) {
      DebugLog.logEntry(getClass());
      return false;
    }
    // Update Library data
    BookShelfBackgroundData bkgndData = new BookShelfBackgroundData();
    bkgndData.setBackgroundType(BookshelfBackgroundType.BOOKSHELF_BACKGROUND_WALLPAPER.code);
    // The background stores the absolute path of the local copy, not the picker's URI.
    bkgndData.setBackgroundPath(localPath);
    bkgndData.setBackgroundUrl("");
    bkgndData.setBackgroundColor("");
    bkgndData.setLabelFontColor("#FFFFFF");
    bkgndData.setLineColor("");
    view.updateBackground(bkgndData, false);
    return true;
  }

  public static BottomMenuFragment newInstance() {
    BottomMenuFragment fragmentFull = new BottomMenuFragment();
    // Every instance gets a non-null, empty argument Bundle.
    fragmentFull.setArguments(new Bundle());
    return fragmentFull;
  }

  final void clearPopupWindow() {
    // MenuDismissListener calls this when the sort popup closes, so dismissPopup no longer syncs a
    // popup that is gone.
    popupWindow = null;
  }

  final BookShelfManager getCurrentLibraryState() {
    Fragment fragment = getFragmentManager().findFragmentById(ViewIds.library_main_frame);
    // Returns null when the main frame holds no LibraryBaseFragment, and every caller here checks
    // for null.
    return (fragment instanceof LibraryBaseFragment)
        ? ((LibraryBaseFragment) fragment).getLibraryState()
        : null;
  }

  final void refreshLibrary() {
    Fragment fragment = getFragmentManager().findFragmentById(ViewIds.library_main_frame);
    if (fragment instanceof LibraryBaseFragment) {
      ((LibraryBaseFragment) fragment).refreshList();
    }
  }

  // Lets the user choose a wallpaper image from the gallery
  final void pickWallpaperImage() {
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_PICK);
    // Request code 10 is the value onActivityResult checks for.
    startActivityForResult(intent, 10);
  }

  /**
   * The left-menu tutorial step animates the left-menu button, as the other bottom-bar steps in
   * LibraryTutorialCallback animate theirs.
   */
  final void onLeftMenuTutorial() {
    ViewHelper.startAnimationIfShown(findViewSafe(ViewIds.library_bottommenu_leftmenu),
        AnimationUtils.loadAnimation(getActivity(), AnimRes.scale_in_over));
  }

  final void resetAndReloadLibrary() {
    Fragment fragment = getFragmentManager().findFragmentById(ViewIds.library_main_frame);
    if (fragment instanceof LibraryBaseFragment) {
      ((LibraryBaseFragment) fragment).resetMode();
      ((LibraryBaseFragment) fragment).refresh();
    }
  }

  @Override
  public final void dismissPopup() {
    // This does not close a popup; it resyncs the bar with the active fragment, and it does
    // nothing while the fragment has no activity.
    if (getActivity() != null) {
      // Update options depending on active fragment
      Fragment fragment = getFragmentManager().findFragmentById(ViewIds.library_main_frame);
      // Sort and other-options are enabled only over a LibraryBaseFragment; otherwise both are
      // dimmed and sort is deselected.
      if (fragment instanceof LibraryBaseFragment) {
        ViewHelper.setEnabledWithAlpha(findViewSafe(ViewIds.library_bottommenu_sort), true);
        ViewHelper.setEnabledWithAlpha(findViewSafe(ViewIds.library_bottommenu_others), true);
        // Update "Sort" button state if current subfragment accepts this information
        BookShelfManager libState = getCurrentLibraryState();
        // Sort stays selected only while the current shelf state exists and has sorting enabled.
        boolean sortActive = (libState != null) && libState.sortEnabled;
        ViewHelper.setSelectedState(findViewSafe(ViewIds.library_bottommenu_sort), sortActive);
      } else {
        ViewHelper.setEnabledWithAlpha(findViewSafe(ViewIds.library_bottommenu_sort), false);
        ViewHelper.setEnabledWithAlpha(findViewSafe(ViewIds.library_bottommenu_others), false);
        ViewHelper.setSelectedState(findViewSafe(ViewIds.library_bottommenu_sort), false);
      }
      if (popupWindow != null) {
        popupWindow.syncViews();
      }
    }
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // This hides the store button in exactly the case where the click listener's store branch
    // would do nothing.
    if (!AppConfig.storeEnabled && NetConfig.externalStoreUrl.length() == 0) {
      findViewSafe(ViewIds.library_bottommenu_store).setVisibility(View.GONE);
    }
    ViewGroup menuContainer =
        (ViewGroup) findViewSafe(ViewIds.layout_library_bottommenu);
    setClickListenerRecursive(menuContainer, new BottomMenuClickListener(this));
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Imported wallpaper are copied but given the Gallery image URI, not the
    // actual file path
    if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
      // The picker returns a content URI, so the media store's DATA column is queried to get a
      // file path.
      ContentResolver resolver = getActivity().getContentResolver();
      final String[] columnName = { MediaStore.Images.ImageColumns.DATA };
      Cursor cursor = resolver.query(data.getData(), columnName, null, null, null);
      // A null cursor ends handling with nothing changed. An empty cursor is closed without
      // changing anything.
      if (cursor == null) {
        return;
      }
      if (cursor.moveToFirst()) {
        File filePath = new File(cursor.getString(0));
        BookShelfManager libState = getCurrentLibraryState();
        // Only a successful copy selects the original-background option and refreshes the shelf. A
        // missing shelf state or a failed copy leaves both as they were.
        if (libState != null && saveWallpaper(filePath, libState)) {
          selectChildById(ViewIds.library_layout_settings_background,
              ViewIds.library_background_original);
          refreshLibrary();
        }
      }
      cursor.close();
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Register with the event bus
    CacheHolder.getPrimaryCache().register(this);
  }

  @com.squareup.otto.Subscribe
  public final void onBookShelfOpenedEvent(ItemHolder event) {
    // Each posted ItemHolder event resyncs the bottom bar through dismissPopup.
    dismissPopup();
  }

  @SuppressLint("InflateParams")
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup containerView,
      Bundle savedInstanceState) {
    // The view is inflated with a null root, which is why the InflateParams lint warning is
    // suppressed.
    return View.inflate(getActivity(), LayoutIds.library_bottommenu, null);
  }

  @Override
  public final void onDetach() {
    super.onDetach();
    // Unregisters from the same cache used in onAttach, so events stop arriving once the fragment
    // is detached.
    CacheHolder.getPrimaryCache().unregister(this);
  }
}
