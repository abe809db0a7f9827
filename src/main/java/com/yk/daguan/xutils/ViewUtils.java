package com.yk.daguan.xutils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.yk.daguan.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Fills the @ViewInject fields of an object with findViewById on the id in the annotation.
 */
public class ViewUtils {

    /**
     * Injects from the target's own views: an activity's or dialog's content, or the target view.
     */
    public static void inject(Object target) {
        // Any other type of target is left untouched.
        if (target instanceof Activity) {
            inject(target, ((Activity) target).getWindow().getDecorView());
        } else if (target instanceof Dialog) {
            Dialog dialog = (Dialog) target;
            // A dialog without a window gives a null root, which the two-argument inject ignores.
            inject(target, dialog.getWindow() != null ? dialog.getWindow().getDecorView() : null);
        } else if (target instanceof View) {
            inject(target, (View) target);
        }
    }

    /**
     * Injects the handler's fields (its class and the app superclasses) from the views under
     * root, e.g. a fragment's or view holder's fields from the inflated layout. A field whose id
     * is not found under root keeps its current value, so injecting again from another root
     * re-points only the fields found there.
     */
    public static void inject(Object handler, View root) {
        if (handler == null || root == null) {
            return;
        }
        Class<?> clazz = handler.getClass();
        // Walks up the class chain and stops at the first framework class, so fields declared in
        // android, java, javax or androidx classes are never scanned.
        while (clazz != null && !isFrameworkClass(clazz)) {
            for (Field field : clazz.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                // Looks in root and all its descendants.
                View view = root.findViewById(viewInject.value());
                if (view == null) {
                    LogUtils.e("ViewUtils: 找不到 " + clazz.getSimpleName() + "." + field.getName() + " 的控件");
                    continue;
                }
                try {
                    // Needed for private fields.
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    LogUtils.e("ViewUtils: " + clazz.getSimpleName() + "." + field.getName() + " 注入失败: " + e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(Class<?> clazz) {
        String name = clazz.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.")
                || name.startsWith("androidx.");
    }
}
