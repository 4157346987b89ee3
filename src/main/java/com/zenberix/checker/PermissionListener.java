/*
 * Callbacks through which Checker reports granted, denied, or rationale outcomes.
 */
package com.zenberix.checker;

public interface PermissionListener {

    void onPermissionGranted();
    void onPermissionDenied();
    void onPermissionNever();
}
