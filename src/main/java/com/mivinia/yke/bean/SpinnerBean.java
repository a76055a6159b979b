/*
 * Selectable id and title option that the age and city parsers fill; choose starts false.
 */
package com.mivinia.yke.bean;

import java.io.Serializable;

public class SpinnerBean implements Serializable {

    public String id;
    public String title;
    public Boolean choose = false;
}
