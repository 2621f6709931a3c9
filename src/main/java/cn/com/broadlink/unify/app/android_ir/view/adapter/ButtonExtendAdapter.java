/*
 * Shows a grid of extra remote-control function buttons, one per function key in the list, each
 * labelled by a localized name looked up from its key. A button is drawn in the emphasis color
 * when the code map has an entry for its key, and in the unlearned color otherwise. Taps pass the
 * key, not the position, to an optional listener.
 */
package cn.com.broadlink.unify.app.android_ir.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.constants.IrFunctionConstant;
import cn.com.broadlink.unify.libs.ircode.db.data.IRCodeFunctionInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;
import java.util.Map;

public class ButtonExtendAdapter extends RecyclerView.Adapter<ButtonExtendAdapter.MyHolder> {


    /**
     * Taken from the parent in onCreateViewHolder and read by binding for colors. This works
     * because RecyclerView creates a holder before it binds one.
     */
    public Context mContext;

    public List<String> mFunctions;

    /**
     * Learned codes keyed by function name; a missing or null entry marks that button as not yet
     * learned.
     */
    public Map<String, IRCodeFunctionInfo> mCodeList;

    public OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {
        void onItemClick(String function);
    }

    public ButtonExtendAdapter(List<String> functions, Map<String, IRCodeFunctionInfo> codeList) {
        mFunctions = functions;
        mCodeList = codeList;
    }

    @Override
    public int getItemCount() {
        return mFunctions.size();
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Final so the click handler can capture this row's key.
        final String function = mFunctions.get(position);
        holder.mBtnNum.setText(BLMultiResourceFactory.text(IrFunctionConstant.getBtnNameByFunction(function)));
        holder.mBtnNum.setTextColor(mCodeList.get(function) == null ? mContext.getResources().getColor(R.color.unlearn_btn_color) : mContext.getResources().getColor(R.color.text_emphasis));
        // The listener is checked at tap time, so one set after binding still receives taps.
        holder.mBtnNum.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(function);
                }
            }
        });
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.btn_extend_item_layout, parent, false);
        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        /**
         * 按键按钮
         */
        public Button mBtnNum;

        public MyHolder(View itemView) {
            super(itemView);
            mBtnNum = itemView.findViewById(R.id.btn_num);
        }
    }
}
