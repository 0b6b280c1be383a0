/* Stand-in for LitePal, which no registry here serves: the calls that the app makes. */
package org.litepal;

import android.content.Context;

import org.litepal.tablemanager.Connector;

public class LitePal {
    public static void initialize(Context context) {
        Connector.setContext(context);
    }
}
