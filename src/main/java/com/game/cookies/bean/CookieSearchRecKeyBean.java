/*
 * Holds a single name string for each entry.
 */
package com.game.cookies.bean;

public class CookieSearchRecKeyBean {
    public String name;
}
