/*
 * Wraps Hawk key-value storage for the scanned retail package, user barcode, language code and a
 * map of app links, each under its own fixed key; all members are static, so every caller shares
 * one store.
 */
package com.ixrolix.box;

import com.orhanobut.hawk.Hawk;
import com.ixrolix.box.model.PackageRetailModel;

import java.util.HashMap;

public class LocalStorage {
    private static final String PACKAGE_RETAIL = "package_model";
    private static final String USER_BARCODE = "user_barcode";
    private static final String USER_LANGUAGE = "user_language";
    private static final String APPS_LINKS = "apps_links";

    public static PackageRetailModel getRetailPackage(){
        // When nothing is saved, a fresh empty model comes back instead of null.
        return Hawk.get(PACKAGE_RETAIL,new PackageRetailModel());
    }

    public static void setRetailPackage(PackageRetailModel retailPackage){
        Hawk.put(PACKAGE_RETAIL, retailPackage);
    }

    public static Boolean isPackageWasScan(){
        // True once setRetailPackage has stored a value, until clearBase wipes it.
        return Hawk.contains(PACKAGE_RETAIL);
    }

    public static String getUserBarcode(){
        return Hawk.get(USER_BARCODE, "");
    }

    public static void setUserBarcode(String userBarcode){
        Hawk.put(USER_BARCODE, userBarcode);
    }

    public static String getUserLanguage(){
        return Hawk.get(USER_LANGUAGE, null);
    }

    public static void setUserLanguage(String userLanguage){
        // Expects a non-null code; uk is stored as ua, every other code as given.
        if(userLanguage.equals("uk"))
            Hawk.put(USER_LANGUAGE, "ua");
        else
            Hawk.put(USER_LANGUAGE, userLanguage);
    }

    public static void clearBase(){
        // The language is read before the wipe and written back afterwards, so it survives. If none
        // was chosen yet, none is written.
        String language = getUserLanguage();
        Hawk.deleteAll();
        if (language != null)
            setUserLanguage(language);
    }
    public static void saveAppLink(int applicationId, String link){
        // Reads the whole map, adds or replaces one entry, then writes the whole map back.
        HashMap<Integer, String> appsLinks = getAppsLinks();
        appsLinks.put(applicationId, link);
        Hawk.put(APPS_LINKS, appsLinks);
    }

    public static HashMap<Integer, String> getAppsLinks(){
        return Hawk.get(APPS_LINKS, new HashMap<>());
    }
}
