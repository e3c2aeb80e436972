// Stand-in for the Facebook SDK's Sharer: the SDK is not available here; holds the result type of
// a share.
package com.facebook.share;

public interface Sharer {
    class Result {
        public Result(String postId) {
        }
    }
}
