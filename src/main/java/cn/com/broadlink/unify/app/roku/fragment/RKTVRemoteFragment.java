/*
 * Builds the Roku TV remote screen. Once the layout exists, each key button is bound to send its
 * own tag as a key name through the hosting activity. Apart from the box remote's keys, it binds
 * volume, mute, channel up and down, and four HDMI inputs. It also binds a channel button that
 * asks for the channel list page, plus keyboard and apps buttons. The activity is fetched in
 * onAttach and must implement IRokuControlRequester.
 */
package cn.com.broadlink.unify.app.roku.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.roku.IRokuControlRequester;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

public class RKTVRemoteFragment extends BaseFragment {

    /**
     * Set in onAttach, which runs before onViewCreated binds any listener, so each click handler
     * finds it set.
     */
    public IRokuControlRequester mIRokuControlRequester;

    public View mParentView;

    private void initAppsButtonLink() {
        mParentView.findViewById(R.id.btn_apps).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mIRokuControlRequester.toAppListPage();
            }
        });
    }

    private void initChannelsButtonLink() {
        mParentView.findViewById(R.id.btn_ch).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mIRokuControlRequester.toChannelListPage();
            }
        });
    }

    private void initKeyBoardLink() {
        mParentView.findViewById(R.id.btn_keyboard).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mIRokuControlRequester.openInputTexts();
            }
        });
    }

    public static RKTVRemoteFragment newInstance(){
        return new RKTVRemoteFragment();
    }

    /**
     * Every listed id must exist in fragment_rk_tv_remote, or setOnClickListener throws
     * NullPointerException. The key name sent is the view's tag at click time, and an untagged
     * view sends "null".
     */
    private void setButtonLinkControl(int buttonId) {
        View view = mParentView.findViewById(buttonId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = String.valueOf(v.getTag());
                mIRokuControlRequester.controlButton(tag);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement IRokuControlRequester.
        mIRokuControlRequester = (IRokuControlRequester) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before any binding, because each helper finds its button through this field.
        mParentView = view;
        setButtonLinkControl(R.id.btn_back);
        setButtonLinkControl(R.id.btn_info);
        setButtonLinkControl(R.id.btn_home);
        setButtonLinkControl(R.id.btn_left);
        setButtonLinkControl(R.id.btn_right);
        setButtonLinkControl(R.id.btn_up);
        setButtonLinkControl(R.id.btn_down);
        setButtonLinkControl(R.id.btn_ok);

        setButtonLinkControl(R.id.ibtn_volume_up);
        setButtonLinkControl(R.id.ibtn_volume_down);
        setButtonLinkControl(R.id.btn_replay);
        setButtonLinkControl(R.id.btn_mute);

        setButtonLinkControl(R.id.btn_channel_up);
        setButtonLinkControl(R.id.btn_channel_down);

        setButtonLinkControl(R.id.btn_rev);
        setButtonLinkControl(R.id.btn_play);
        setButtonLinkControl(R.id.btn_fwd);

        setButtonLinkControl(R.id.btn_hdmi1);
        setButtonLinkControl(R.id.btn_hdmi2);
        setButtonLinkControl(R.id.btn_hdmi3);
        setButtonLinkControl(R.id.btn_hdmi4);

        // The channel, keyboard and apps buttons open pages or input instead of sending a key, so
        // they use their own helpers rather than setButtonLinkControl.
        initChannelsButtonLink();

        initKeyBoardLink();

        initAppsButtonLink();
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_rk_tv_remote;
    }

}
