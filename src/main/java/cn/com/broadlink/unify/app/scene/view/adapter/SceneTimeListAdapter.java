/*
 * Lists a fixed set of named time options, each with a time string and a check mark taken from a
 * boolean array at the same index. One constructor starts with only the first option checked, and
 * the other takes the caller's array. The row binding also hides or shows separator views based on
 * fixed positions 0 and 4.
 */
package cn.com.broadlink.unify.app.scene.view.adapter;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;

import java.util.Arrays;
import java.util.List;

public class SceneTimeListAdapter extends BLBaseRecyclerAdapter<SceneTimeListAdapter.SceneTimeBean> {
    public static class SceneTimeBean {
        public String name;
        public String time;

        public SceneTimeBean(String name, String time) {
            this.name = name;
            this.time = time;
        }
    }

    /**
     * Index i holds whether row i shows its check mark, so the list must not hold more rows than
     * this array has entries.
     */
    public boolean[] mSelectionArray = new boolean[5];

    public SceneTimeListAdapter(List<SceneTimeBean> beans, boolean[] array) {
        super(beans);
        // Stores the caller's array object itself, so later changes through getSelectionArray and
        // the caller's own reference affect the same data.
        mSelectionArray = array;
    }

    public SceneTimeListAdapter(List<SceneTimeBean> beans) {
        super(beans);
        Arrays.fill(mSelectionArray, false);
        mSelectionArray[0] = true;
    }

    public boolean[] getSelectionArray() {
        return mSelectionArray;
    }

    @Override public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.tv_name, mBeans.get(position).name);
        holder.setText(R.id.tv_state, mBeans.get(position).time);
        holder.setVisible(R.id.iv_check, mSelectionArray[position]);
        // The first row shows v_line instead of v_divide. Row 4 shows neither, and rows 1 to 3
        // show only v_divide.
        if (position == 0) {
            holder.setVisible(R.id.v_line, true);
            holder.setVisible(R.id.v_divide, false);
        } else {
            holder.setVisible(R.id.v_line, false);
            if (position == 4) {
                holder.setVisible(R.id.v_divide, false);
            } else {
                holder.setVisible(R.id.v_divide, true);
            }
        }
    }

    @Override public int layoutId(int position) {
        return R.layout.item_scene_time_list;
    }
}
