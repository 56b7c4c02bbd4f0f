// Stand-in for B4A's ad consent library. No consent server is reached: the request location is
// unknown, the state stays UNKNOWN until the form is answered, and the form is a plain dialog.
package anywheresoftware.b4a.admobwrapper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class ConsentManager {
    public static final String STATE_UNKNOWN = "UNKNOWN";
    public static final String STATE_PERSONALIZED = "PERSONALIZED";
    public static final String STATE_NON_PERSONALIZED = "NON_PERSONALIZED";
    private static String consentState = STATE_UNKNOWN;
    private BA ba;
    private String eventName;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public void RequestInfoUpdate(List publisherIds) {
        BA.handler().post(new Runnable() {
            public void run() {
                ba.raiseEvent(ConsentManager.this, eventName + "_infoupdated", true);
            }
        });
    }

    public String getConsentState() {
        return consentState;
    }

    public boolean getIsRequestLocationInEeaOrUnknown() {
        return true;
    }

    /** Shows the form on the calling activity; the answer raises formresult (Success, UserPrefersAdFree). */
    public void ShowConsentForm(final BA activityBA, String privacyUrl, boolean personalized, boolean nonPersonalized,
                                boolean adFree) {
        // privacyUrl and adFree are ignored here, so UserPrefersAdFree is always false; the real
        // form links the policy and can offer ad-free.
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                consentState = which == DialogInterface.BUTTON_POSITIVE ? STATE_PERSONALIZED : STATE_NON_PERSONALIZED;
                activityBA.raiseEvent(ConsentManager.this, eventName + "_formresult", true, false);
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(activityBA.activity).setTitle("Ads")
                .setMessage("May ads be chosen for you?").setCancelable(false);
        if (personalized)
            b.setPositiveButton("Personalized", l);
        if (nonPersonalized)
            b.setNegativeButton("Not personalized", l);
        b.show();
    }
}
