/*
 * Minimal holder for one boolean named enabled, with no base class.
 */
package com.velnetor.walletlib.http.model;

public class Flag {
    public boolean enabled;
}
