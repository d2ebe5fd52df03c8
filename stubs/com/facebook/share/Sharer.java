// Stand-in for the Facebook SDK's sharing (see README).
package com.facebook.share;

public interface Sharer {

    /** A share that went through. */
    final class Result {
    }
}
