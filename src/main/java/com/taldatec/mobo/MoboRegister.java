/*
 * Registers the Mobo view adapter, object adapter and native request class under the "moboapps"
 * key. Ad setup and test ids need nothing here.
 */
package com.taldatec.mobo;

import ad.mobo.base.bean.AdKey;
import ad.mobo.base.factory.ClassRegistry;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.init.AdInitializer;

import android.content.Context;

public class MoboRegister implements AdInitializer {
    @Override
    public void initAd(Context context) {
    }

    @Override
    public void addTestId() {
    }

    @Override
    public void registerComponent() {
        ClassRegistry instance = ClassRegistry.instance;
        // The view and object classes share the "moboapps" key, and the request class is found by
        // that key paired with "native".
        instance.putViewClass("moboapps", MoboAdItemAdapter.class);
        instance.putObjectClass("moboapps", (Class<Object>) (Class) MoboAdapter.class);
        PullFactory.defaultInstance.registerPullClass(new AdKey("moboapps", "native"), MoboNativeRequest.class);
    }
}
