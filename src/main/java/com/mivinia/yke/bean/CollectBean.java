/*
 * Serializable record of one collected item; isChecked starts false rather than null.
 */
package com.mivinia.yke.bean;

import java.io.Serializable;

public class CollectBean implements Serializable{
    public String id;
    public String title;
    public String price;
    public String views;
    public String picurl;
    public Boolean isChecked = false;
}
