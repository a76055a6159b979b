/*
 * Serializable record that JsonDownloadAsyGet fills from each entry of the history list.
 */
package com.mivinia.yke.bean;

import java.io.Serializable;

public class DownBean implements Serializable {
    public String downnum;
    public String posttime;
    public String id;
}
