/*
 * Plain holder pairing a string key with an int value; it has no behavior.
 */
package com.pelmebex.phf.bean;

public class DictBean {
    public String key;
    public int value;
}
