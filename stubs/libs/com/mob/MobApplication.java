/* Stand-in for MobSDK / MobLink (com.mob, not served by any registry; no Mob service here): the Application base class the SDK asks for. */
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
