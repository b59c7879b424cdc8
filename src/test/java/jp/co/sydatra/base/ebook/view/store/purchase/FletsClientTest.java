package jp.co.sydatra.base.ebook.view.store.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import billing.BillingServer;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.net.NetConfig;

/**
 * The carrier-line purchase against the billing stand-in, which answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class FletsClientTest {
    private BillingServer billing;
    private String scheme;
    private String host;
    private String commonPath;

    @Before
    public void pointAtBilling() {
        billing = BillingServer.start();
        billing.reset();
        scheme = NetConfig.scheme;
        host = NetConfig.host;
        commonPath = NetConfig.storeCommonPath;
        NetConfig.scheme = "http";
        NetConfig.host = billing.host();
        NetConfig.storeCommonPath = "/store/common/api";
    }

    @After
    public void restore() {
        NetConfig.scheme = scheme;
        NetConfig.host = host;
        NetConfig.storeCommonPath = commonPath;
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    public void unpaidChargeEndsThePurchaseUnrecordedWithTheRefusalMessage() {
        ItemResult result = new FletsClient().startPurchase(new ArrayList<String>(Arrays.asList("B100")),
                "user", "secret", 1, 1, "", 0, null);

        assertFalse(result.success);
        String expected = String.format(RuntimeEnvironment.getApplication().getString(StringIds.flets_error_2002), 2002);
        assertEquals(expected, result.errorMessage);
        // The reserved session is released with result=0 and nothing is recorded as bought.
        assertTrue(billing.requests().contains("PurchaseService.registerPurchaseHistoryFlets"));
        assertTrue(billing.purchasedItems().isEmpty());
    }

    @Test
    public void chargeThatNeverStartsIsReportedUnpaid() {
        // The account host is reached through a proxy setting pointed at this machine, where no
        // tunnel is offered, so the charge cannot start.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", billing.host().split(":")[1]);

        ItemResult result = new FletsClient().chargeAndPurchase("PS1", "ORD1", "secret");

        assertFalse(result.success);
        assertTrue(billing.purchasedItems().isEmpty());
    }
}
