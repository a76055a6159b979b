/*
 * Serializable message record of id, title and post time, all kept as strings.
 */
package com.mivinia.yke.bean;

import java.io.Serializable;

public class InfoBean implements Serializable{
    public String id;
    public String title;
    public String posttime;
}
