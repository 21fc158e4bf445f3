/*
 * Stores registration details and an integer temp value in the app's default SharedPreferences
 * under fixed keys. Each getter rereads the stored value, so the getters return only their
 * defaults until setRegistrationData or saveTemp has run.
 */
package com.telmelor.photoposeboys.rest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharefdPref {

    Context context;

    public SharefdPref() {

    }

    public SharefdPref(Activity mContext) {
        context = mContext;
    }


    /**
     * All four values go through one editor and a single commit, so the flag and the details are
     * written as one batch; commit writes synchronously on the calling thread.
     */
    public void setRegistrationData(boolean isRegister, String Name, String ContactNo, String City){
        SharedPreferences getReg = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editPref = getReg.edit();
        editPref.putBoolean("isRegister",isRegister);
        editPref.putString("Name",Name);
        editPref.putString("ContactNo",ContactNo);
        editPref.putString("City",City);
        editPref.commit();
    }

    public String getName(){
        // Unset keys fall back to an empty string here and in the other string getters, to false
        // in IsRegister and to 0 in getTemp.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Name", "");
    }

    public String getContactNo(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("ContactNo", "");
    }

    public String getCity(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("City", "");
    }
    public boolean IsRegister(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isRegister", false);
    }


    public void saveTemp(int temp){
        SharedPreferences getReg = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editPref = getReg.edit();
        editPref.putInt("temp",temp);
        editPref.commit();
    }

    public int getTemp(){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("temp", 0);
    }

}
