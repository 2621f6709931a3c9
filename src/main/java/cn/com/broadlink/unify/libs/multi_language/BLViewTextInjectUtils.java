/*
 * Fills fields marked with BLViewInject by looking up each annotated view id, then assigns
 * localized text and hint from BLMultiResourceFactory. For an Activity, the view is found by
 * calling its public findViewById through reflection; for a Fragment, it is found in the content
 * view passed in. The static setViewText helpers can also be called directly to relabel a view
 * after the language changes.
 */
package cn.com.broadlink.unify.libs.multi_language;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BLViewTextInjectUtils {


    public BLViewTextInjectUtils() {

    }

    public void injectViews(Activity activity) {
        this.injectAcivityViews(activity);
    }

    public void injectViews(Fragment fragment, View contentView) {
        this.injectObjectViews(fragment, contentView);
    }

    public void onDestory() {

    }

    private void injectAcivityViews(Activity activity) {
        this.injectObjectViews(activity, (View) null);
    }


    private void injectObjectViews(Object origin, View root) {
        Class clazz = origin.getClass();
        // getDeclaredFields sees only the fields declared by the object's own class, so annotated
        // fields in a superclass are not filled.
        Field[] fields = clazz.getDeclaredFields();
        Field[] fieldArray = fields;
        int fieldCount = fields.length;

        for (int index = 0; index < fieldCount; ++index) {
            Field field = fieldArray[index];
            BLViewInject viewInject = (BLViewInject) field.getAnnotation(BLViewInject.class);
            if (viewInject != null) {
                int viewId = viewInject.id();

                try {
                    Object fieldValue;
                    if (root != null) {
                        fieldValue = root.findViewById(viewId);
                    } else {
                        // Activity exposes a public findViewById(int), which getMethod finds here.
                        // A class without one ends in the caught NoSuchMethodException, and the
                        // field stays unset.
                        Method me = clazz.getMethod("findViewById", new Class[]{Integer.TYPE});
                        fieldValue = me.invoke(origin, new Object[]{Integer.valueOf(viewId)});
                    }

                    // Needed for private fields. The field's type must accept the found view, or
                    // field.set throws an IllegalArgumentException that these catch blocks do not
                    // handle.
                    field.setAccessible(true);
                    field.set(origin, fieldValue);
                    int txtKey = viewInject.textKey();
                    int hintKey = viewInject.hintKey();
                    // A missing id leaves the field null and skips the text step. Annotation keys
                    // of 0 mean there is no text or hint to set.
                    if (fieldValue != null){
                        if (txtKey != 0 || hintKey != 0) {
                            this.setViewText((View)fieldValue, txtKey, hintKey);
                        }
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static void setViewHint(View view, int hintKey) {
        setViewText(view, 0, hintKey);
    }

    public static void setViewText(View view, int txtKey) {
        setViewText(view, txtKey, 0);
    }

    /**
     * A key of 0 leaves the view's text or hint as it is. Views that aren't TextViews
     * need public setText(String) and setHint(String) methods. Errors are printed and not
     * rethrown.
     */
    public static void setViewText(View v, int txtKey, int hintKey) {
        // A non-zero key whose lookup returns an empty string still overwrites the view with empty
        // text.
        String txt = txtKey != 0 ? BLMultiResourceFactory.text(txtKey) : null;
        String hint = hintKey != 0 ? BLMultiResourceFactory.text(hintKey) : null;
        if (v instanceof TextView) {
            if (txt != null) {
                ((TextView) v).setText(txt);
            }
            if (hint != null) {
                ((TextView) v).setHint(hint);
            }
        } else {
            try {
                if (txt != null) {
                    Method setTextMethod = v.getClass().getMethod("setText", String.class);
                    setTextMethod.invoke(v, txt);
                }
                if (hint != null) {
                    Method setHintMethod = v.getClass().getMethod("setHint", String.class);
                    setHintMethod.invoke(v, hint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
