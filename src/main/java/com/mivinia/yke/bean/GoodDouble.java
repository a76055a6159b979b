/*
 * Pairs two GoodBean items in one holder; a slot that is never set stays null.
 */
package com.mivinia.yke.bean;

//一个类中放两个GoodBean
public class GoodDouble {
    public GoodBean g1;
    public GoodBean g2;
}
