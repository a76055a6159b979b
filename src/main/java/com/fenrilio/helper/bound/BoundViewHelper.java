/*
 * Fills annotated View fields by reflection, walking from the holder's class up through its
 * superclasses and stopping at the first android. or java. class, so fields of framework base
 * classes are skipped.
 */
package com.fenrilio.helper.bound;

import android.view.View;

import java.lang.reflect.Field;

/**
 * 把 holder（含父类，不含 android./java. 的类）中 @BoundView 字段填为 root.findViewById(id)，返回 root。
 */
public class BoundViewHelper {

    public static View boundView(Object holder, View root) {
        for (Class<?> c = holder.getClass(); c != null && !c.getName().startsWith("android.") && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                BoundView bound = f.getAnnotation(BoundView.class);
                if (bound != null) {
                    try {
                        // setAccessible lets private fields be set.
                        f.setAccessible(true);
                        // A missing id leaves the field null because findViewById returns null; a
                        // type mismatch throws, is printed, and the loop moves on to the next
                        // field.
                        f.set(holder, root.findViewById(bound.value()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return root;
    }
}
