package cn.com.broadlink.uiwidget.recyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items ({@link #mBeans}, shared with the caller: change it and
 * call notifyDataSetChanged). Rows are inflated from {@link #layoutId(int)} (the layout given to the
 * constructor unless overridden). A tap on a row goes to the {@link OnClickListener} set with
 * {@link #setOnItemClickListener}, whether or not a subclass's onBindViewHolder calls super; a
 * subclass that sets its own row listener while binding replaces it.
 */
public class BLBaseRecyclerAdapter<T> extends RecyclerView.Adapter<BLBaseViewHolder> {

    public List<T> mBeans;

    public int mLayoutId;

    public OnClickListener mOnClickListener;

    public BLBaseRecyclerAdapter(List<T> beans) {
        this(beans, 0);
    }

    public BLBaseRecyclerAdapter(List<T> beans, int layoutId) {
        mBeans = beans == null ? new ArrayList<>() : beans;
        mLayoutId = layoutId;
    }

    /** The row layout; subclasses without a constructor layout override this or layoutId(int). */
    public int layoutId() {
        return mLayoutId;
    }

    /** The row layout of a view type; the same layout for all types by default. */
    public int layoutId(int viewType) {
        return layoutId();
    }

    @Override
    public BLBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId(viewType), parent, false);
        BLBaseViewHolder holder = new BLBaseViewHolder(view);
        view.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (mOnClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                mOnClickListener.onClick(adapterPosition);
            }
        });
        return holder;
    }

    /** Binds a row's views; the row's tap listener is already set when the holder is made. */
    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    public T getItem(int position) {
        return mBeans.get(position);
    }

    public void setOnItemClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    /** Tap on a row. */
    public interface OnClickListener {
        void onClick(int position);
    }
}
