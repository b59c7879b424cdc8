/*
 * Reacts to touches on the left menu's expandable list: drags reorder shelves, long presses enter
 * edit mode, and clicks post events. A drag is one onDragStart, any number of onDragMove calls,
 * then one onDragEnd. These share the selected group, child and item fields on the owning
 * fragment, so onDragEnd needs a prior start or selectedItem is null. Moves only swap rows in the
 * adapter. The new position is written to the native library when the drag ends, and the shelf
 * array is then reloaded.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager2;
import jp.co.sydatra.base.ebook.view.menulist.MenuItem;
import jp.co.sydatra.base.ebook.view.menulist.MenuListAdapter;
import jp.co.sydatra.base.ebook.view.menulist.MenuListViewListener;
import jp.co.sydatra.base.ebook.util.CacheHolder;

final class LibraryMenuListener2 implements MenuListViewListener {
    final LeftMenuFragment owner;

    LibraryMenuListener2(LeftMenuFragment leftMenuFragment) {
        this.owner = leftMenuFragment;
    }

    /**
     * Records which row is dragged and dims it, then redraws the list so the dimmed row shows at
     * once.
     */
    @Override
    public final void onDragStart(int groupPos, int childPos) {
        this.owner.selectedGroup = groupPos;
        this.owner.selectedChild = childPos;
        this.owner.selectedItem = (MenuItem) this.owner.adapter.getChild(groupPos, childPos);
        this.owner.selectedItem.dimmed = true;
        this.owner.menuListView.invalidateViews();
    }

    @Override
    public final void onDragMove(int groupPos, int childPos) {
        // Acts only inside the group where the drag began, and only when the finger reaches
        // another row with a non-negative index.
        if (this.owner.selectedGroup == groupPos && childPos >= 0 && this.owner.selectedChild != childPos) {
            MenuListAdapter adapter = this.owner.adapter;
            int i = this.owner.selectedChild;
            // Both indices are range-checked before swapping, so a stale position is skipped
            // instead of throwing. Swapping the current row with the target walks the dragged row
            // along: dragging from row 1 to row 3 through row 2 swaps 1 with 2, then 2 with 3.
            if (groupPos >= 0 && groupPos < adapter.groups.size()
                    && MenuListAdapter.isValidIndex((ArrayList) adapter.children.get(groupPos), i)
                    && MenuListAdapter.isValidIndex((ArrayList) adapter.children.get(groupPos), childPos)) {
                Collections.swap((List) adapter.children.get(groupPos), i, childPos);
                adapter.notifyDataSetChanged();
            }
            // selectedChild follows the finger even when the swap was skipped, so the next move is
            // compared with the new row.
            this.owner.selectedChild = childPos;
        }
    }

    @Override
    public final void onDragEnd(int groupPos, int childPos) {
        this.owner.selectedItem.dimmed = false;
        if (this.owner.selectedGroup == groupPos) {
            BookShelfManager2 manager = this.owner.bookShelfManager;
            BookShelfManager shelfItem = this.owner.selectedItem.libraryItem;
            if (shelfItem != null) {
                // Positions are stored 1-based
                if (shelfItem.smart) {
                    // Example: dropping on row 2 sends position 3. The matching shelf array is
                    // reloaded only when the native update returns true; otherwise the adapter
                    // keeps its swapped order.
                    if (childPos >= 0 && childPos <= manager.smartBookShelves.size() && BookShelfManager2.nativeLibrary.updateSmartBookShelfPosition(shelfItem.bookShelf.getBookShelfId(), childPos + 1, null)) {
                        manager.loadSmartBookShelfArray(null);
                    }
                } else if (childPos >= 0 && childPos <= manager.bookShelves.size() && BookShelfManager2.nativeLibrary.updateBookShelfPosition(shelfItem.bookShelf.getBookShelfId(), childPos + 1, null)) {
                    manager.loadBookShelfArray(null);
                }
            }
        }
        this.owner.selectedItem = null;
        this.owner.selectedGroup = -1;
        this.owner.selectedChild = -1;
        this.owner.menuListView.invalidateViews();
    }

    @Override
    public final void onItemLongPress(int groupPos, int childPos) {
        // A long press on a row in group 0 enters edit mode. In group 1 this needs
        // AppConfig.SECRET_LIBRARY_ENABLED. A negative childPos, or any other group, does nothing.
        switch (groupPos) {
            case 0:
                if (childPos >= 0) {
                    this.owner.setEditMode(true);
                    return;
                }
                return;
            case 1:
                if (childPos >= 0 && AppConfig.SECRET_LIBRARY_ENABLED) {
                    this.owner.setEditMode(true);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onItemClick(int groupPos, int childPos) {
        // In edit mode, every click goes to the fragment's edit handler instead of posting an
        // event.
        if (this.owner.menuListView.editMode) {
            this.owner.onMenuItemEditClicked(groupPos, childPos);
            return;
        }
        switch (groupPos) {
            case 0:
            case 1:
                CacheHolder.getPrimaryCache().post(new ShelfSelectedEvent(((MenuItem) this.owner.adapter.getChild(groupPos, childPos)).libraryItem));
                return;
            case 2:
                // Group 2 rows are read from sectionLists, not the adapter, and are told apart by
                // comparing their title with the localized menu strings. A title matching none of
                // them posts nothing.
                MenuItem menuItem = (MenuItem) ((ArrayList) this.owner.sectionLists.get(2)).get(childPos);
                String title = menuItem.title;
                if (title.equals(this.owner.getString(StringIds.library_menu_cloud_bookshelf))) {
                    CacheHolder.getPrimaryCache().post(new CloudBookShelfEvent());
                    return;
                } else if (title.equals(this.owner.getString(StringIds.library_menu_cloud_dropbox))) {
                    CacheHolder.getPrimaryCache().post(new CloudDropboxEvent());
                    return;
                } else if (title.equals(this.owner.getString(StringIds.library_menu_cloud_import))) {
                    CacheHolder.getPrimaryCache().post(new CloudImportEvent());
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
