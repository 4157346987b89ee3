/*
 * Checks one Android runtime permission for an activity and reports the outcome through a
 * PermissionListener. Build it with withActivity, set the permission, request code and listener,
 * then call check(). The activity must forward its onRequestPermissionsResult to this object so
 * the system dialog's answer reaches the listener.
 */
package com.zenberix.checker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Checker {

    private AppCompatActivity activity;
    private Context context;
    private String permission;
    private int requestCode;
    private PermissionListener listener;

    private Checker(Context context){
        // The cast throws ClassCastException here unless the context is an AppCompatActivity.
        this.activity = (AppCompatActivity) context;
        this.context = context;
    }

    private void access(){
        listener.onPermissionGranted();
    }

    private void checkPermission(){
        // Below API 23, permissions are granted at install time, so success is reported without
        // asking.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                access();
            }else {
                request();
            }
        }else{
            access();
        }
    }

    private void handlePermissionDenied(){
        listener.onPermissionDenied();
    }

    private void request(){
        // In the rationale case no system dialog is shown; the listener gets onPermissionNever
        // instead.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                permission)) {

            //permission was denied last time
            handlePermissionNever();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},
                    requestCode);
        }
    }

    private void handlePermissionNever(){
        this.listener.onPermissionNever();
    }

    public static Checker withActivity(Context context){
        return new Checker(context);
    }

    public void check(){
        checkPermission();
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults){
        // Results carrying another request code are ignored, so several requests can share one
        // activity callback.
        if (this.requestCode == requestCode){
            // Only the first result is examined because exactly one permission was requested. An
            // empty array from a cancelled dialog counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                access();
            }else{
                handlePermissionDenied();
            }
        }
    }

    public Checker withListener(PermissionListener listener){
        this.listener = listener;
        return this;
    }

    public Checker withPermission(String permission) {
        this.permission = permission;
        return this;
    }

    public Checker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
