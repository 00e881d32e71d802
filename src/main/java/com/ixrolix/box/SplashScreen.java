/*
 * Launch activity that sets the app locale, then forwards to the main screen if a package was
 * scanned before, or to the start screen otherwise, and closes itself.
 */
package com.ixrolix.box;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.ixrolix.box.activity.MainScreenActivity;
import com.ixrolix.box.activity.StartScreenActivity;

import java.util.Locale;

public class SplashScreen extends AppCompatActivity{


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so the locale is set before the next screen is created.
        setUserLanguage();
        if(LocalStorage.isPackageWasScan()){
            startActivity(new Intent(this, MainScreenActivity.class));
        }else {
            startActivity(new Intent(this, StartScreenActivity.class));
        }
        // Finishing removes the splash from the back stack.
        finish();
    }

    private void setUserLanguage(){
        if(LocalStorage.getUserLanguage() == null){
            // First run only: a device language of uk or ru is kept and anything else falls back
            // to ru; uk is stored as ua by LocalStorage, so the Locale below is then built from
            // ua.
            if(Locale.getDefault().getLanguage().equals("uk") || Locale.getDefault().getLanguage().equals("ru"))
                LocalStorage.setUserLanguage(Locale.getDefault().getLanguage());
            else
                LocalStorage.setUserLanguage("ru");
        }
        Log.d("язык",LocalStorage.getUserLanguage());
        Locale locale = new Locale(LocalStorage.getUserLanguage());
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());
    }
}
