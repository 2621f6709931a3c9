/*
 * Builds a tab bar from the app_table XML resource, inflating one equally weighted child per item
 * element in document order. Each item gives a label resource, an icon resource and a tag string.
 * Every other method finds a child by the tag stored on it: switchMenu selects one tag,
 * refreshItemView hides tabs missing from a list, showTrackPoint toggles an unread dot, and a
 * click on an unselected item reports its tag to the listener.
 */
package cn.com.broadlink.unify.app.main.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.MenuInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuView extends LinearLayout {
    /**
     * Tag values that app_table is expected to use; TAB_ACCOUNT's value is "TAB_ME", so compare
     * against the constant, not its name.
     */
    public final static String TAB_HOMEPAGE  = "TAB_HOMEPAGE";
    public final static String TAB_SCENE     = "TAB_SCENE";
    public static final String TAB_LINKAGE   = "TAB_LINKAGE";
    public static final String TAB_TV_GUIDE  = "TAB_TV_GUIDE";
    public static final String TAB_SCHEDULE  = "TAB_SCHEDULE";
    public static final String TAB_LIFE      = "TAB_LIFE";
    public static final String TAB_ACCOUNT  = "TAB_ME";


    public OnMenuItemClickListener mOnMenuItemClickListener;

    public HomeMenuView(Context context) {
        super(context);
        init(context);
    }

    public HomeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HomeMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Parsing happens once, at construction; a parse error leaves a partial or empty list, so
     * fewer tabs or none are built.
     */
    private void init(Context context) {
        List<MenuInfo> menuInfos = initMenuDate(context);
        initMenu(context, menuInfos);
    }

    private void initMenu(Context context, List<MenuInfo> menuInfos) {
        // Clearing first keeps exactly one child per parsed item.
        removeAllViews();
        for (MenuInfo menuInfo : menuInfos) {
            View menuItemView = LayoutInflater.from(context).inflate(R.layout.item_menu_layout, null);
            ImageView ivMenuItemIcon = (ImageView) menuItemView.findViewById(R.id.iv_me);
            TextView tvMenuItemText = (TextView) menuItemView.findViewById(R.id.tv_me);
            ivMenuItemIcon.setImageResource(menuInfo.getIcon());
            tvMenuItemText.setText(BLMultiResourceFactory.text(menuInfo.getText()));
            menuItemView.setTag(menuInfo.getTag());

            menuItemView.setOnClickListener(onSingleClickListener);
            // Width 0 with weight 1 splits the bar evenly: five visible tabs each get a fifth, and
            // a tab set to GONE gives its share to the others.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1f;
            addView(menuItemView, params);
        }
    }

    public View.OnClickListener onSingleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the already selected tab is ignored; selection itself changes only through
            // switchMenu.
            if (!v.isSelected()) {
                String menuTag = String.valueOf(v.getTag());
                // Opening the life tab hides its red dot before the listener runs.
                if (TAB_LIFE.equals(menuTag)) {
                    setRedPointVisibility(v, false);
                }
                if (mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.onClick(menuTag);
                }
            }
        }
    };

    private List<MenuInfo> initMenuDate(Context context) {
        ArrayList<MenuInfo> menuInfos = new ArrayList<>();
        XmlResourceParser xml = null;
        try {
            xml = context.getResources().getXml(R.xml.app_table);
            // Only START_TAG events named item make an entry; next() must run on every pass or the
            // loop never moves on.
            while (xml.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlPullParser.START_TAG) {
                    if (xml.getName().equals("item")) {
                        MenuInfo menuInfo = new MenuInfo();
                        // A missing name or icon attribute gives -1 here instead of failing.
                        menuInfo.setText(xml.getAttributeResourceValue(null, "name", -1));
                        menuInfo.setIcon(xml.getAttributeResourceValue(null, "icon", -1));
                        menuInfo.setTag(xml.getAttributeValue(null, "tag"));
                        menuInfos.add(menuInfo);
                    }
                }
                xml.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The parser is closed even after an error; entries read before it are still returned.
            if (xml != null) {
                xml.close();
            }
        }
        return menuInfos;
    }

    /**
     * Selects the child, icon and text whose tag equals tag and deselects all others; an unknown
     * or null tag deselects every tab.
     */
    public void switchMenu(String tag) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            String menuTag = String.valueOf(childAt.getTag());
            ImageView ivMenuItemIcon = (ImageView) childAt.findViewById(R.id.iv_me);
            TextView tvMenuItemText = (TextView) childAt.findViewById(R.id.tv_me);
            ivMenuItemIcon.setSelected(menuTag.equals(tag));
            tvMenuItemText.setSelected(menuTag.equals(tag));
            childAt.setSelected(menuTag.equals(tag));
        }
    }

    public void showTrackPoint(String tag, boolean isShow) {
        View menu = findMenu(tag);
        if (menu != null) {
            setRedPointVisibility(menu, isShow);
        }
    }

    /**
     * Tags pass through String.valueOf, so an untagged child compares as "null"; returns null when
     * nothing matches.
     */
    public View findMenu(String tag) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            String menuTag = String.valueOf(childAt.getTag());
            if (menuTag.equals(tag)) {
                return childAt;
            }
        }
        return null;
    }

    private void setRedPointVisibility(View menu, boolean isShow) {
        // The item layout must contain v_unread_msg; GONE means the hidden dot takes no space.
        View vMenuItemUnreadMsg = menu.findViewById(R.id.v_unread_msg);
        vMenuItemUnreadMsg.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Shows only tabs whose tag is in displayMenus and clears the life tab's dot each time; the
     * selection is left as it is.
     */
    public void refreshItemView(List<String> displayMenus) {
        String menuTag;

        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            menuTag = String.valueOf(childAt.getTag());
            //显示tab
            childAt.setVisibility(displayMenus.contains(menuTag) ? View.VISIBLE : View.GONE);
            //关闭小红点
            if (TAB_LIFE.equals(menuTag)) {
                setRedPointVisibility(childAt, false);
            }
        }
    }

    public interface OnMenuItemClickListener {
        void onClick(String tag);
    }
}
