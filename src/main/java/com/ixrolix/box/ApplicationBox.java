package com.ixrolix.box;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;

/**
 * Keeps the application context for the view models and initialises Hawk for LocalStorage.
 */
public class ApplicationBox extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Hawk.init(this).build();
    }
}
