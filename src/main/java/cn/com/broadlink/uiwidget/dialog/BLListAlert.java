/*
 * Builds and shows a plain Dialog at the bottom of the screen holding a list of strings, an
 * optional header row and an optional cancel row, and returns it already shown. Every overload
 * ends in the seven-argument showAlert. That method inflates the layout, fills an AlertAdapter,
 * may cap the list height, wires item and cancel clicks and places the window. AlertAdapter puts a
 * non-empty header at position 0 and disables it, so the click handler shifts positions down by
 * one to give callers indexes into the original array.
 */
package cn.com.broadlink.uiwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.uiwidget.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Title: 底部密度表样式的菜单列表
 * Description:
 *
 * @deprecated
 */
@Deprecated
public class BLListAlert {


    /**
     * Shortest form: no header row, no cancel listener and no height cap; title becomes the cancel
     * row text.
     */
    public static Dialog showAlert(Context    context, String[] strArray, String title,
                                   final OnItemClickLister itemClickListener) {

        return showAlert(context, null, strArray, title, itemClickListener, null, null);

    }

    /**
     * No height cap here; titleRes is the header text placed above the items, and title is the
     * cancel row text.
     */
    public static Dialog showAlert(Context context, String titleRes, String[] strArray, String title,
                                   final OnItemClickLister itemClickListener, final DialogInterface.OnCancelListener cancelListener) {
        return showAlert(context, titleRes, strArray, title, itemClickListener, cancelListener, null);
    }

    public static Dialog showAlert(Context context, String titleRes, String[] strArray, String title,
                                   final OnItemClickLister itemClickListener, final DialogInterface.OnCancelListener cancelListener, Integer visibleCount) {

        final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_list_dialog, null);
        // Asks for a minimum width larger than the window, so the layout stretches to the full
        // width available.
        layout.setMinimumWidth(10000);
        final ListView list = (ListView) layout.findViewById(R.id.content_list);

        // The exit text is null, so the adapter never adds an exit row in this dialog.
        AlertAdapter theAdapter = new AlertAdapter(context, titleRes, strArray, null);
        list.setAdapter(theAdapter);

        // Caps the list only when there are more items than visibleCount, counting each row as 52
        // dp and the header as one more row. For example, visibleCount 4 with a header gives 5 ×
        // 52 = 260 dp, which is then converted to pixels.
        if (null != visibleCount && strArray.length > visibleCount) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) list.getLayoutParams();
            int count = visibleCount;
            if (null != titleRes) {
                count += 1;
            }
            layoutParams.height = BLConvertUtils.dip2px(context, count * 52);
            list.setLayoutParams(layoutParams);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 有标题时第一项为标题，回调位置需减一
                if (titleRes != null && !titleRes.equals("")) {
                    if (position - 1 >= 0) {
                        itemClickListener.onClick(position - 1);
                        dlg.dismiss();
                        list.requestFocus();
                        return;
                    }
                }
                itemClickListener.onClick(position);
                dlg.dismiss();
                list.requestFocus();


            }
        });

        // The cancel row and its divider keep the layout's visibility unless title is non-empty.
        TextView cancelText = (TextView) layout.findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the dialog itself as the DialogInterface, the same object the system
                // cancel path gives this listener.
                if (cancelListener != null) {
                    cancelListener.onCancel(dlg);
                }

                dlg.dismiss();
            }
        });

        if (!TextUtils.isEmpty(title)) {
            View cancelDiv = layout.findViewById(R.id.view_cancel_divider);
            cancelDiv.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            cancelText.setText(title);
        }

        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        // Bottom gravity pins the window to the lower edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);

        // Registered on the dialog as well, so back-key and outside-tap cancels reach the same
        // listener as the cancel row; a plain dismiss does not trigger onCancel.
        if (cancelListener != null) {
            dlg.setOnCancelListener(cancelListener);
        }

        dlg.setContentView(layout);

        dlg.show();

        return dlg;
    }


    public interface OnItemClickLister {
        void onClick(int position);
    }


    /**
     * Backs the list with a copy of the array plus an optional header at the front and an optional
     * exit row at the end. types records each position's row kind, where an unset 0 means a normal
     * item.
     */
    public static class AlertAdapter extends BaseAdapter {

        public boolean isTitle  = false;
        public static final int   TYPE_TITLE = 1;
        public static final int   TYPE_EXIT  = 2;
        public        Context context;
        public        ArrayList<String> items;
        public        int[]       types;

        public AlertAdapter(Context context, String title, String[] strArray, String exitStr) {

            if (strArray != null && strArray.length != 0) {
                items = new ArrayList<String>(Arrays.asList(strArray));
            } else {
                items = new ArrayList<String>();
            }

            // Sized before the header is inserted, leaving room after the items for the header and
            // exit rows; slots left unset stay 0.
            types = new int[items.size() + 3];
            this.context = context;

            if (title != null && !title.equals("")) {
                types[0] = TYPE_TITLE;
                isTitle = true;
                items.add(0, title);
            }

            if (exitStr != null && !exitStr.equals("")) {
                // After any header is inserted, items.size() is the exit row's position: 3 items
                // plus a header put it at index 4 of a 6-slot array.
                types[items.size()] = TYPE_EXIT;
                items.add(exitStr);
            }


        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler in showAlert ignores the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            String item = (String) this.getItem(position);
            int type = types[position];
            ViewHolder holder;
            // A recycled row is reused only if it was built for the same type, because header and
            // item rows use different text styles.
            if (convertView == null || ((ViewHolder) convertView.getTag()).type != type) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_list_dialog_listview_layout, null);
                holder.text = (TextView) convertView.findViewById(R.id.popup_text);
                holder.divider = (View) convertView.findViewById(R.id.view_divider);
                holder.type = type;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }



            if (type == TYPE_TITLE) {
                holder.text.setTextColor(context.getResources().getColor(R.color.text_disable));
                holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                holder.text.setTextColor(context.getResources().getColor(R.color.text_emphasis));
                holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            // The divider is hidden on the first row, whether or not it is the header, so lines
            // appear only between rows.
            holder.divider.setVisibility((position != 0) ? View.VISIBLE : View.GONE);

            holder.text.setText(item);

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position == 0 && isTitle) {//标题item不可点击
                return false;
            } else
                return super.isEnabled(position);
        }

        /**
         * Cached views for one row plus the type it was built for, stored as the row's tag.
         */
        public static class ViewHolder {
            public TextView text;
            public View  divider;
            public int   type;
        }


    }
}
