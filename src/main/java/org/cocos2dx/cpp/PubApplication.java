/*
 * An application class that installs MultiDex right after the base context is attached, so classes
 * from secondary dex files can load.
 */
package org.cocos2dx.cpp;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.appgo.lib.BaseApplication;

public class PubApplication extends BaseApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
