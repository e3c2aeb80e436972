// Stand-in for the Play services tasks API's OnFailureListener: the SDK is not available here;
// called with the exception of a failed Task.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
