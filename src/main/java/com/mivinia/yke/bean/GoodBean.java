/*
 * Serializable goods item record; price, views and number are kept as strings, not parsed.
 */
package com.mivinia.yke.bean;

import java.io.Serializable;

public class GoodBean implements Serializable {
    public String id;
    public String title;
    public String price;
    public String views;
    public String name;
    public String picurl;
    public String number;

}
