// Stand-in for the User Messaging Platform consent SDK, which is not served here: the form needs no answer.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
