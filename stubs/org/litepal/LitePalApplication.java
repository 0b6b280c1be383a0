/* Stand-in for LitePal's Application base; LitePal gets its context from LitePal.initialize. */
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
