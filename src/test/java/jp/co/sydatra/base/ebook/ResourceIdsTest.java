/*
 * Checks that the hand-kept id constants in LayoutIds, ViewIds, StringIds and StyleIds equal the
 * generated R values of the app and of the libraries it pulls in, and that the constants resolve
 * through the runtime resources to entries with the expected names.
 */
package jp.co.sydatra.base.ebook;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.sydatra.base.ebook.resources.StyleIds;

/**
 * The Config line runs these tests under the plain platform Application instead of the app's own
 * application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {

    @Test
    public void generatedIdsEqualTheConstants() {
        assertEquals(LayoutIds.date_picker_dialog, jp.co.sydatra.ebook.md.mediado.R.layout.date_picker_dialog);
        assertEquals(ViewIds.np__numberpicker_input, R.id.np__numberpicker_input);
        assertEquals(StringIds.HoloEverywhere_license, R.string.HoloEverywhere_license);
        assertEquals(StyleIds.NPWidget_Holo_NumberPicker, net.simonvt.numberpicker.R.style.NPWidget_Holo_NumberPicker);
        assertEquals(jp.co.sydatra.ebook.core.R.raw.hbcore_hanazono_external, R.raw.hbcore_hanazono_external);
    }

    @Test
    public void constantsResolveToTheirResources() {
        // getResourceEntryName returns only the part after the type. A constant that points at
        // some other existing resource fails here even though its number is valid.
        assertEquals("app_name", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(StringIds.app_name));
        assertEquals("dialog_numberpicker", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(LayoutIds.dialog_numberpicker));
    }
}
