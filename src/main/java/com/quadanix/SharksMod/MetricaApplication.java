/*
 * Activates AppMetrica analytics once per process start, building its configuration from the key
 * held in a string resource before any activity is created.
 */
package com.quadanix.SharksMod;

import android.app.Application;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

public class MetricaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppMetricaConfig config = AppMetricaConfig.newConfigBuilder(getString(R.string.Gtjg92fcygccbx1m)).build();
        AppMetrica.activate(getApplicationContext(), config);
    }
}
