package jp.co.sydatra.base.ebook.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * The store screen: a keyword search from the header opens a result list page in the pager.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    @Test
    public void keywordSearchOpensAResultPage() {
        AppHost host = new AppHost("store-search");
        StoreActivity store = (StoreActivity) host.launch(new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class));
        int pages = store.pagerAdapter.getCount();

        store.findViewById(ViewIds.btn_go_search).performClick();
        AppHost.settle();
        EditText edit = (EditText) store.findViewById(ViewIds.edit_search);
        edit.setText("tolstoy");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
        host.shoot(store);

        assertEquals(pages + 1, store.pagerAdapter.getCount());
        String key = StoreActivity.historyUrls.get(StoreActivity.historyUrls.size() - 1);
        assertTrue(key, key.startsWith("0=actionkeyword=tolstoy&bookType=0&"));
    }
}
