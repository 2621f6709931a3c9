/*
 * Builds the Roku box remote screen. Once the layout exists, each key button is bound to send its
 * own tag as a key name, and the keyboard and apps buttons ask for text input and the app list.
 * Every action goes through the hosting activity, which is fetched in onAttach and must implement
 * IRokuControlRequester. This version binds navigation, playback and replay keys only.
 */
package cn.com.broadlink.unify.app.roku.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.roku.IRokuControlRequester;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

public class RKBoxRemoteFragment extends BaseFragment {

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

    private void initKeyBoardLink() {
        mParentView.findViewById(R.id.btn_keyboard).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mIRokuControlRequester.openInputTexts();
            }
        });
    }

    public static RKBoxRemoteFragment newInstance(){
        return new RKBoxRemoteFragment();
    }

    /**
     * The view must exist in fragment_rk_box_remote, or setOnClickListener throws
     * NullPointerException. The key name is read from the view's tag at click time, and a view
     * with no tag sends "null".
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
    public int provideLayout() {
        return R.layout.fragment_rk_box_remote;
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
        // Stored first, because every binding helper below looks up its button through this field.
        mParentView = view;
        setButtonLinkControl(R.id.btn_back);
        setButtonLinkControl(R.id.btn_info);
        setButtonLinkControl(R.id.btn_home);
        setButtonLinkControl(R.id.btn_left);
        setButtonLinkControl(R.id.btn_right);
        setButtonLinkControl(R.id.btn_up);
        setButtonLinkControl(R.id.btn_down);
        setButtonLinkControl(R.id.btn_ok);

        setButtonLinkControl(R.id.btn_rev);
        setButtonLinkControl(R.id.btn_play);
        setButtonLinkControl(R.id.btn_fwd);

        setButtonLinkControl(R.id.btn_replay);

        initKeyBoardLink();

        initAppsButtonLink();
    }

}
