/*
 * Bottom sheet that lists the single records behind one device history row, opened with a
 * ScheduleHistoryModel whose data is a DataDeviceHistory. initView parses that object's
 * per-function JSON arrays into one newest-first list and shows it under the endpoint's name.
 * Pulling up asks DeviceHistoryLoadPresenter for more records from the current list size, and
 * onLoadCompleted appends them. The delete button, visible only to admins, confirms and asks the
 * presenter to delete. onDeleteSuccess then closes the sheet and passes the model back through
 * OnHistoryDeleteListener.
 */
package cn.com.broadlink.unify.app.schedule.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.uiwidget.refreshview.XRefreshView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.schedule.adapter.DeviceHistoryAdapter;
import cn.com.broadlink.unify.app.schedule.data.DeviceHistoryHelper;
import cn.com.broadlink.unify.app.schedule.data.ScheduleHistoryModel;
import cn.com.broadlink.unify.app.schedule.presenter.DeviceHistoryLoadPresenter;
import cn.com.broadlink.unify.app.schedule.view.IDeviceHistoryLoadMvpView;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.DataDeviceHistory;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.DeviceHistoryDetailInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlertDeviceHistoryFragment extends BaseBottomSheetDialogFragment implements IDeviceHistoryLoadMvpView {

	/**
	 * The record shown; each loaded page replaces it, so total and first-occurrence checks use the
	 * latest page.
	 */
	public DataDeviceHistory mDataDeviceHistory;

	/**
	 * Grows with each page and is the same list the adapter displays.
	 */
	public List<DeviceHistoryDetailInfo> mDataList = new ArrayList<DeviceHistoryDetailInfo>();

	public ListView mListViewHistory;

	public DeviceHistoryAdapter mDeviceHistoryAdapter;

	public OnHistoryDeleteListener mOnHistoryDeleteListener;

	public Button mBtnDelete;

	public DeviceHistoryLoadPresenter mDeviceHistoryLoadPresenter;

	public XRefreshView mRefreshView;

	/**
	 * Kept only to hand back to the listener after a delete.
	 */
	public ScheduleHistoryModel mScheduleHistoryModel;

	/**
	 * The system recreates the sheet through this constructor. The model and the listener are not
	 * kept then, so the recreated sheet closes once its view is created.
	 */
	public AlertDeviceHistoryFragment() {
		super();
	}

	public AlertDeviceHistoryFragment(ScheduleHistoryModel scheduleHistoryModel, OnHistoryDeleteListener onHistoryDeleteListener) {
		super();
		mOnHistoryDeleteListener = onHistoryDeleteListener;
		mScheduleHistoryModel = scheduleHistoryModel;
		// The cast requires the model's data to be a DataDeviceHistory.
		mDataDeviceHistory = (DataDeviceHistory) scheduleHistoryModel.getData();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The presenter is created before the early return so that onDestroy can always call
		// detachView on it.
		mDeviceHistoryLoadPresenter = new DeviceHistoryLoadPresenter();
		mDeviceHistoryLoadPresenter.attachView(this);
		// Only a sheet recreated through the empty constructor has no history, and it closes at
		// once.
		if (mDataDeviceHistory == null) {
			dismissAllowingStateLoss();
			return;
		}
		super.onViewCreated(view, savedInstanceState);

		setListener();
	}

	@Override
	public int getInflateResourceId() {
		return R.layout.alert_device_history_list;
	}

	@Override
	public void configBehavior(BottomSheetBehavior<FrameLayout> sheetBehavior) {
		// Keeps the sheet fixed and expanded, so it closes only through the close icon or code.
		sheetBehavior.setHideable(false);
		sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		sheetBehavior.setDraggable(false);
	}

	@Override
	public void initView(View view) {
		mRefreshView = (XRefreshView) view.findViewById(R.id.pull_refresh_view);
		mListViewHistory = (ListView) view.findViewById(R.id.listview);
		mBtnDelete = (Button) view.findViewById(R.id.bt_delete);
		mBtnDelete.setText(BLMultiResourceFactory.text(R.string.plan_column_del_history_button));

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRefreshView.getLayoutParams();
		// The list area is half of BLSettings.P_HEIGHT; for example, 1920 gives 960.
		layoutParams.height = (int) (BLSettings.P_HEIGHT * 0.5f);
		mRefreshView.setLayoutParams(layoutParams);

		mDataList.addAll(parseHistoryData(mDataDeviceHistory));
		BLEndpointInfo endpointInfo = mDeviceHistoryLoadPresenter.deviceInfo(mDataDeviceHistory.getEndpointid());
		// The adapter holds mDataList itself, so records appended later show after
		// notifyDataSetChanged; a missing endpoint gets an empty name.
		mDeviceHistoryAdapter = new DeviceHistoryAdapter(getActivity(), endpointInfo == null ? "" : endpointInfo.getFriendlyName(), mDataList);
		mListViewHistory.setAdapter(mDeviceHistoryAdapter);
		// Only load-more is enabled; the first page comes from the row that opened the sheet.
		mRefreshView.setPullRefreshEnable(false);
		mRefreshView.setPullLoadEnable(true);

		if (endpointInfo != null) {
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvTitle.setText(endpointInfo.getFriendlyName());
		}
		view.findViewById(R.id.iv_close).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				dismissAllowingStateLoss();
			}
		});

		refreshView();
	}

	private void setListener() {
		mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onLoadMore(boolean isSilence) {
				// Sends the current record count as the offset, the day of the first occurrence
				// and the endpoint id.
				String date = BLDateUtils.getStringByFormat(mDataDeviceHistory.getFirstoccur_timestamp() * 1000L, "yyyy-MM-dd");
				mDeviceHistoryLoadPresenter.loadMore(mDataList.size(), date, mDataDeviceHistory.getEndpointid());
			}
		});

		mBtnDelete.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				deleteAlert();
			}
		});
	}

	private void deleteAlert() {
		BLAlertDialog dialog = BLAlertDialog.Builder(getActivity())
						.setMessage(BLMultiResourceFactory.text(R.string.plan_column_del_history_msg))
						.setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), new BLAlertDialog.OnBLDialogBtnListener() {
							@Override
							public void onClick(Button button) {
								mDeviceHistoryLoadPresenter.deleteHistory(getActivity(), mDataDeviceHistory);
							}
						});
		dialog.setCancelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
	}

	private void refreshView() {
		mBtnDelete.setVisibility(BLUserPermissions.isAdmin() ? View.VISIBLE : View.GONE);
		// Load-more stops once the list holds at least total records; for example, with a total of
		// 25, it stops when 25 are shown.
		mRefreshView.setLoadComplete(mDataDeviceHistory.getTotal() <= mDataList.size());
		mDeviceHistoryAdapter.notifyDataSetChanged();
	}

	/**
	 * For each supported function name, reads that key's array, converts it to
	 * DeviceHistoryDetailInfo through a JSON round-trip and tags each item with the function.
	 * Missing or empty arrays are skipped. The merged list is sorted by timestamp, newest first.
	 */
	private List<DeviceHistoryDetailInfo> parseHistoryData(DataDeviceHistory deviceHistory) {
		List<DeviceHistoryDetailInfo> dataList = new ArrayList<>();
		for (String function : DeviceHistoryHelper.SUPPORT_FUNCS) {
			JSONArray jsonArray = deviceHistory.getJSONArray(function);
			if (jsonArray == null || jsonArray.isEmpty()) {
				continue;
			}
			String json = JSON.toJSONString(jsonArray);
			List<DeviceHistoryDetailInfo> infos = JSON.parseArray(json, DeviceHistoryDetailInfo.class);
			if (infos != null) {
				for (DeviceHistoryDetailInfo info : infos) {
					info.setFunction(function);
				}
				dataList.addAll(infos);
			}
		}
		Collections.sort(dataList, (o1, o2) -> Long.compare(o2.getTimestamp(), o1.getTimestamp()));
		return dataList;
	}

	@Override
	public void onLoadCompleted(DataDeviceHistory deviceHistory) {
		// A null page leaves the list unchanged, but the view still refreshes so the load-more
		// state is recomputed.
		if (deviceHistory != null) {
			mDataDeviceHistory = deviceHistory;
			mDataList.addAll(parseHistoryData(deviceHistory));
		}

		refreshView();
	}

	@Override
	public void onDeleteSuccess() {
		// The listener is called after the dismiss request, using the model kept from
		// construction.
		dismissAllowingStateLoss();
		if (mOnHistoryDeleteListener != null) {
			mOnHistoryDeleteListener.onDeleted(mScheduleHistoryModel);
		}
	}

	public interface OnHistoryDeleteListener {

		void onDeleted(ScheduleHistoryModel historyModel);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDeviceHistoryLoadPresenter.detachView();
	}

	/**
	 * The Bundle stays empty; the model and the listener exist only in constructor fields, and are
	 * lost when the system recreates the sheet.
	 */
	public static AlertDeviceHistoryFragment newInstance(ScheduleHistoryModel scheduleHistoryModel, OnHistoryDeleteListener onHistoryDeleteListener) {

		Bundle args = new Bundle();

		AlertDeviceHistoryFragment fragment = new AlertDeviceHistoryFragment(scheduleHistoryModel, onHistoryDeleteListener);
		fragment.setArguments(args);
		return fragment;
	}
}
