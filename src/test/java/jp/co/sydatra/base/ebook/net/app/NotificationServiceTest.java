package jp.co.sydatra.base.ebook.net.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBook;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBookInformation;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.util.NetUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /** Registers the device for push, reads the notified books of 2013 and deletes one of them. */
    @Test
    public void deviceRegistrationAndNotificationBookList() {
        StoreServer.reset();
        new NetUtility().initialize();
        assertTrue(new LoginService().login("reader@example.com", "secret1", true, null));
        NotificationService service = new NotificationService();
        assertTrue(service.registNotificationServiceDeviceInfo("token-1", 2, true, false, false, 1, null));
        assertEquals(2, service.getNotificationServiceDeviceInfo("token-1", null).getDeviceType());

        NotificationBookInformation list = service.getNotificationBookList("fromDate=1356998400000&toDate=1388534399000&count=2&page=1", null);
        assertEquals(4, list.getHitcount());
        assertEquals("2", list.getNext());
        NotificationBook newest = (NotificationBook) list.getBookArray().get(0);
        assertEquals("Weather of the Sea", newest.getTitle());
        assertTrue(service.deleteNotificationBook(newest.getItemId(), null));
        assertEquals(3, service.getNotificationBookList("fromDate=1356998400000&toDate=1388534399000", null).getHitcount());
    }
}
