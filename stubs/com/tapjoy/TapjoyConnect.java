// Stand-in for the Tapjoy SDK, which no registry serves: the connect call, which does nothing.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {

    private TapjoyConnect() {
    }

    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
    }
}
