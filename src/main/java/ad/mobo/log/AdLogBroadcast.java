/*
 * Receives broadcasts and acts by intent action: three actions set the static log level and two
 * others switch the ad manager's test mode. After any non-null action, including ones that match
 * no case, it logs the current level.
 */
package ad.mobo.log;

import ad.mobo.base.StringUtil;
import ad.mobo.base.manager.AdManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdLogBroadcast extends BroadcastReceiver {

    /**
     * 0 means none, 1 debug and 2 warn, as set in onReceive; the default is 0 until a matching
     * broadcast arrives.
     */
    public static int logLevel;

    @Override
    public final void onReceive(Context context, Intent intent) {

        // A null intent or action returns here, so nothing is logged.
        if(intent == null || intent.getAction() == null) {
            return;
        }

        switch (intent.getAction()) {
            case "com.taldatec.core.ad.log.debug":
                logLevel = 1;
                break;
            case "com.taldatec.core.ad.log.warn":
                logLevel = 2;
                break;
            case "com.taldatec.core.ad.log.none":
                logLevel = 0;
                break;
            case "com.taldatec.core.ad.test":
                AdManager.instance.setTestMode(true);
                break;
            case "com.taldatec.core.ad.release":
                AdManager.instance.setTestMode(false);
                break;
        }

        Log.d("ad-request", StringUtil.newBuilder("cur levle =").append(logLevel).toString());
    }
}
