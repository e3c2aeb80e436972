// Stand-in for the Play services tasks API's OnCompleteListener: the SDK is not available here;
// called with the completed Task (usable as a lambda).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
