/*
 * One category entry, holding an id and a title.
 */
package com.game.cookies.bean;

public class CookieCategoryBean {
    public long id;
    public String title;
}
