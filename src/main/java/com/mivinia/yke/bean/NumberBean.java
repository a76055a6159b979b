/*
 * Serializable id and number pair; the nested NumberThird holds three of them, and unset slots
 * stay null.
 */
package com.mivinia.yke.bean;

import java.io.Serializable;

public class NumberBean implements Serializable {
    public String id;
    public String number;

    //一个类中放三个NumberBean:
    public static class NumberThird {
        public NumberBean n1;
        public NumberBean n2;
        public NumberBean n3;
    }
}
