package cn.com.broadlink.unify.libs.data_picker;

public final class R {

    public static final class string {

        public static final int app_name = 0x7f12005e;


    }
}
