// Stand-in for the Play services tasks API's OnSuccessListener: the SDK is not available here;
// called with the result of a successful Task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
