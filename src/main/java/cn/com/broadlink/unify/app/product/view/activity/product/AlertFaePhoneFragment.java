/*
 * Bottom-sheet dialog that lists phone entries passed in as a parcelable list. Tapping a row hands
 * its number to the system phone helper, and Cancel dismisses the sheet. getInstance stores the
 * list in the arguments under KEY_ARRAY, and initView reads it back, looks up the views and binds
 * PhoneListAdapter. The behavior hooks keep the sheet fully expanded and not draggable.
 */
package cn.com.broadlink.unify.app.product.view.activity.product;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.activity.data.FaePhoneInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class AlertFaePhoneFragment extends BaseBottomSheetDialogFragment {

    public static final String            KEY_ARRAY        = "KEY_ARRAY";

    public TextView                       mTVCancel;

    public RecyclerView                   mRcvPhoneList;

    public PhoneListAdapter               mPhoneListAdapter;

    public List<FaePhoneInfo>             mPhones;

    private void findView(View view) {
        mTVCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTVCancel.setText(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
        mRcvPhoneList = (RecyclerView) view.findViewById(R.id.view_phone_list);
    }

    /**
     * Create the fragment through this factory: initView reads the list from the arguments and
     * would fail on a fragment built without them.
     */
    public static AlertFaePhoneFragment getInstance(ArrayList<FaePhoneInfo> datas) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_ARRAY, datas);
        AlertFaePhoneFragment fragment = new AlertFaePhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
   public  void configBehavior(BottomSheetBehavior<FrameLayout> bottomSheetBehavior){
       bottomSheetBehavior.setHideable(false);
       bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
       bottomSheetBehavior.setDraggable(false);
    }

    @Override
    public void initView(View mRootView) {

        // The same list instance feeds the adapter and the click handler, so an adapter position
        // indexes mPhones directly.
        mPhones = getArguments().getParcelableArrayList(KEY_ARRAY);

        findView(mRootView);

        mPhoneListAdapter = new PhoneListAdapter(mPhones);
        mRcvPhoneList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRcvPhoneList.setAdapter(mPhoneListAdapter);

        mPhoneListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {

            @Override
            public void onClick(int position) {

                // The clicked row's number is passed to BLIntentSystemUtils.phone with the hosting
                // activity as context.
                BLIntentSystemUtils.phone(getActivity(), mPhones.get(position).getNumber());
            }
        });

        mTVCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStateChanged(BottomSheetBehavior<FrameLayout> behavior, View bottomSheet, int newState) {
        super.onStateChanged(behavior,bottomSheet,newState);
        // Keep the sheet expanded instead of letting it collapse
        if(BottomSheetBehavior.STATE_COLLAPSED == newState){
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
   public  int getInflateResourceId(){
       return R.layout.alert_fae_phone_list;
    }

    /**
     * Inner (non-static) adapter that binds each FaePhoneInfo's title and number to one row of
     * item_alert_fae_phone.
     */
    public class PhoneListAdapter extends BLBaseRecyclerAdapter<FaePhoneInfo> {

        public PhoneListAdapter(List<FaePhoneInfo> productInfos) {
            super(productInfos, R.layout.item_alert_fae_phone);
        }

        @Override
        public void onBindViewHolder(BLBaseViewHolder viewHolder, int index) {
            super.onBindViewHolder(viewHolder, index);
            viewHolder.setText(R.id.tv_area, getItem(index).getTitle());
            viewHolder.setText(R.id.tv_phone,getItem(index).getNumber());
            // The divider is hidden only on the last row; with 3 entries, index 2 equals 3 - 1, so
            // only the third row has no divider.
            viewHolder.setVisible(R.id.view_divide, index != getItemCount() -1);
        }
    }
}
