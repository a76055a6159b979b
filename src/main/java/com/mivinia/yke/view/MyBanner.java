/*
 * Declares MyBanner as an empty public class with no members.
 */
package com.mivinia.yke.view;

public class MyBanner {
}
