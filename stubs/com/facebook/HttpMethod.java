/*
 * Stand-in for Facebook's SDK (com.facebook), a sign-in service that is not rebuilt here.
 */
package com.facebook;

public enum HttpMethod {
    /**
     * Facebook's enum also has POST and DELETE.
     */
    GET
}
