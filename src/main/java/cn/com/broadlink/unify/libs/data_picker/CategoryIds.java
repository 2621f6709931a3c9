/*
 * Category numbers passed to BLDataPicker.appEvent and sent as categoryId.
 */
package cn.com.broadlink.unify.libs.data_picker;

public class CategoryIds {
    public static final int LIFECYCLE = 100;
    public static final int FUNCTION = 2000;
}
