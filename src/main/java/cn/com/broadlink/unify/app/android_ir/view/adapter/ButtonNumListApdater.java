/*
 * Lays out remote-control buttons, one per function key. Each gets a function-specific background,
 * a localized label, and a selected state that marks whether a code exists for it. An empty or
 * null key makes a blank cell that keeps its space in the grid. Taps hand the key to an optional
 * listener, checked at tap time.
 */
package cn.com.broadlink.unify.app.android_ir.view.adapter;

import android.text.TextUtils;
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

public class ButtonNumListApdater extends RecyclerView.Adapter<ButtonNumListApdater.MyHolder> {


    public List<String> mFunctions;

    public Map<String, IRCodeFunctionInfo> mCodeList;

    public OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{

        void onItemClick(String function);
    }

    public ButtonNumListApdater(List<String> functions, Map<String, IRCodeFunctionInfo> codeList){

        mFunctions = functions;
        mCodeList = codeList;
    }


    @Override
    public int getItemCount() {
        return mFunctions.size();
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener){

        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final String function = mFunctions.get(position);

        // INVISIBLE rather than GONE keeps the cell's slot, so empty keys act as spacers and the
        // other buttons stay aligned.
        if(TextUtils.isEmpty(function)){
            holder.mBtnNum.setVisibility(View.INVISIBLE);
            return;
        }

        // Needed because a recycled holder may have been hidden by an earlier empty key.
        holder.mBtnNum.setVisibility(View.VISIBLE);
        holder.mBtnNum.setBackgroundResource(IrFunctionConstant.getDrwableByFunction(function));
        holder.mBtnNum.setText(BLMultiResourceFactory.text(IrFunctionConstant.getBtnNameByFunction(function)));
        // Selected when the map holds a code for this key, so the background drawable can show the
        // learned look.
        holder.mBtnNum.setSelected(mCodeList.get(function) != null);

        // The listener is read when tapped, so it may be set after binding.
        holder.mBtnNum.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(function);
                }
            }
        });
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.btn_num_item_layout, parent, false);
        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        public Button mBtnNum;

        public MyHolder(View itemView) {
            super(itemView);

            mBtnNum = itemView.findViewById(R.id.btn_num);
        }
    }
}
