// Stand-in for the Facebook SDK (see README): Graph requests here are GETs.
package com.facebook;

public enum HttpMethod {
    GET
}
