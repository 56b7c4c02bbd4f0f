// Stand-in for B4A's Play Billing library (BillingClient). No billing service is reached: it
// connects and answers unpaid. Only a test's own call to AddOwnedPurchase makes a purchase exist.
package anywheresoftware.b4a.objects;

import com.android.billingclient.api.Purchase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;

public class BillingClientWrapper {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;
    private static final ArrayList<Purchase> owned = new ArrayList<>();
    private BA ba;
    private String eventName;

    /** For tests only: the store holds this purchase from now on. */
    public static void AddOwnedPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    public static void ClearOwnedPurchases() {
        owned.clear();
    }

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    /** Raised on the caller's BA, where its Wait For is; purchasesupdated goes to the BA of Initialize. */
    private Object answer(final BA target, final String event, final Object... params) {
        final Object sender = new Object();
        BA.handler().post(new Runnable() {
            public void run() {
                target.raiseEvent(sender, eventName + "_" + event, params);
            }
        });
        return sender;
    }

    private static BillingResultWrapper result(int code) {
        BillingResultWrapper r = new BillingResultWrapper();
        r.setObject(code);
        return r;
    }

    private static List purchasesOf(String sku) {
        List l = new List();
        l.Initialize();
        for (Purchase p : owned)
            if (sku == null || p.getSku().equals(sku))
                l.Add(p);
        return l;
    }

    public Object ConnectIfNeeded(BA ba) {
        return answer(ba, "connected", result(OK));
    }

    /**
     * skuType is ignored here, so every owned purchase is listed; the real library lists only
     * purchases of that type.
     */
    public Object QueryPurchases(BA ba, String skuType) {
        return answer(ba, "purchasesquerycompleted", result(OK), purchasesOf(null));
    }

    /** The purchase flow: an owned product comes back as bought; otherwise the user buys nothing. */
    public BillingResultWrapper LaunchBillingFlow(BA ba, String sku) {
        List bought = purchasesOf(sku);
        answer(this.ba, "purchasesupdated", result(bought.getSize() > 0 ? OK : USER_CANCELED), bought);
        return result(OK);
    }

    public Object AcknowledgePurchase(BA ba, String purchaseToken, String developerPayload) {
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(purchaseToken)) {
                p.acknowledge();
                return answer(ba, "acknowledgecompleted", result(OK));
            }
        }
        return answer(ba, "acknowledgecompleted", result(ITEM_NOT_OWNED));
    }

    public static class BillingResultWrapper extends AbsObjectWrapper<Integer> {
        public boolean getIsSuccess() {
            return getObject() == OK;
        }
    }

    public static class PurchaseWrapper extends AbsObjectWrapper<Purchase> {
        public String getSku() {
            return getObject().getSku();
        }

        public int getPurchaseState() {
            return getObject().getPurchaseState();
        }

        public boolean getIsAcknowledged() {
            return getObject().isAcknowledged();
        }

        public String getPurchaseToken() {
            return getObject().getPurchaseToken();
        }
    }
}
