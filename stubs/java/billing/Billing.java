// Stand-in for a billing service (not rebuilt): a payment never completes, unless a test has
// called setPaidForTest(true).
package billing;

import android.app.Activity;

public class Billing {

    private static boolean paid;

    public static boolean pay(Activity activity) {
        return paid;
    }

    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }
}
