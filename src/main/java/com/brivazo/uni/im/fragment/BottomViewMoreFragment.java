/*
 * Bottom input bar of a chat screen: an edit box, a send button that swaps with a "more" button
 * depending on whether text is entered, and a more-options panel with an image button. A single
 * click listener routes taps to sending text, toggling the panel or requesting an image send. Both
 * sends first pass a login check, and text also needs the connection online. Content goes to a
 * SendContentListener set by the host. The fragment registers with Poster when its view is created
 * and unregisters in onDestroy; in between it receives envelopes that show or hide the panel.
 */
package com.brivazo.uni.im.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.poster.Envelope;
import com.brivazo.poster.Poster;
import com.brivazo.poster.annotation.Receiver;
import com.brivazo.poster.strategy.Priority;
import com.brivazo.poster.strategy.ThreadModel;
import com.brivazo.uni.im.Manager.IMUniLoginManager;
import com.brivazo.uni.im.R;
import com.brivazo.uni.im.config.SysConstant;

public class BottomViewMoreFragment extends Fragment {

    private View mSendBtn;
    private View mSendMoreBtn;
    private EditText mEtView;

    private View mMoreOption;
    private View mMoreImageBtn;

    /**
     * Host callback; while it is null, both send actions do nothing.
     */
    private SendContentListener mSendListener;

    public static BottomViewMoreFragment newInstance() {
        return new BottomViewMoreFragment();
    }

    public BottomViewMoreFragment() {
        super();
    }

    public void setSendListener(SendContentListener mSendListener) {
        this.mSendListener = mSendListener;
    }

    private boolean checkNotNull(Object obj) {
        return obj != null;
    }

    private void doSendImage() {
        // The login check runs first, so it happens even when no listener is set.
        if (IMUniLoginManager.getInstance().checkAndShowLogin(getActivity()) && checkNotNull(mSendListener)) {
            mSendListener.onSendImage();
        }
    }

    private void doFlipMoreOptionStatus() {
        // Inverts the panel state: VISIBLE hides it, while GONE or INVISIBLE shows it.
        changeToMenu(mMoreOption.getVisibility() != View.VISIBLE);
    }

    private void doSendText() {
        if (IMUniLoginManager.getInstance().checkAndShowLogin(getActivity())) {
            if (!IMConnApi.getInstance().isOnline()) {
                // Offline sends only show a toast; the typed text stays in the box.
                PinkToast.makeText(getActivity(), R.string.u_im_could_send, Toast.LENGTH_LONG).show();
            } else {
                // Trimmed, so whitespace-only input is not sent and is left in the box.
                String text = mEtView.getText().toString().trim();
                if (checkNotNull(mSendListener) && !TextUtils.isEmpty(text)) {
                    mSendListener.onSendText(text);
                    // setText("") below also fires onTextChanged with empty text, which hides the
                    // send button again.
                    updateSendButton(false);
                    mEtView.setText("");
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.u_im_fragment_im_bottom, container, false);
        mSendBtn = v.findViewById(R.id.u_im_msg_btn_send_message);
        mSendMoreBtn = v.findViewById(R.id.u_im_msg_btn_send_more);
        mEtView = (EditText) v.findViewById(R.id.u_im_msg_et_message);
        mMoreOption = v.findViewById(R.id.u_im_msg_send_more_options);
        mMoreImageBtn = v.findViewById(R.id.u_im_msg_send_more_image);
        // The views must be looked up before initFunc, which attaches listeners to them.
        initFunc();
        return v;
    }

    private void initFunc() {
        // Lets Poster deliver envelopes to this fragment's @Receiver methods on the main thread.
        Poster.getPoster().register(this);
        mSendBtn.setOnClickListener(mClickListener);
        mSendMoreBtn.setOnClickListener(mClickListener);
        mMoreImageBtn.setOnClickListener(mClickListener);

        mEtView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the untrimmed text, so typing a single space shows the send button even
                // though doSendText would ignore it.
                updateSendButton(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the EditText still handles it as
                // usual.
                hideMorePanel();
                return false;
            }
        });
    }

    /**
     * The two buttons are exclusive: true gives send VISIBLE and more GONE, false the reverse.
     */
    private void updateSendButton(boolean show) {
        int sendVisibility = show ? View.VISIBLE : View.GONE;
        int moreVisibility = show ? View.GONE : View.VISIBLE;

        mSendBtn.setVisibility(sendVisibility);
        mSendMoreBtn.setVisibility(moreVisibility);
    }

    private void changeToMenu(boolean change) {
        if (change) {
            // Only opening the panel broadcasts the hide-keyboard action; closing it sends
            // nothing.
            Envelope envelope = Envelope.obtain("com.brivazo.uni.action_hideKeyBoard");
            Poster.getPoster().send(envelope);
        }
        mMoreOption.setVisibility(change ? View.VISIBLE : View.GONE);
    }

    @Receiver(action = "com.brivazo.uni.action_showMoreAction",
            priority = Priority.Normal, thread = ThreadModel.Main)
    private void showMore(Envelope envelope) {
        // Unboxing a null moreIsShow value would throw NullPointerException here.
        boolean needShow = (Boolean) envelope.readObject(SysConstant.MessageEvent.Param.moreIsShow);
        changeToMenu(needShow);
    }

    @Receiver(
            action = "com.brivazo.uni.action_MoreAndKeyBoard", priority = Priority.Normal,
            thread = ThreadModel.Main)
    public void hideMorePanel(Envelope envelope) {
        hideMorePanel();
    }


    @Receiver(
            action = "com.brivazo.uni.action_hideMore", priority = Priority.Normal,
            thread = ThreadModel.Main)
    public void hideMorePanelAgain(Envelope envelope) {
        hideMorePanel();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewID = v.getId();
            // Matches by view id, so the three buttons need distinct ids; with duplicates the
            // first matching branch wins.
            if (viewID == mSendBtn.getId()) {
                doSendText();
            } else if (viewID == mSendMoreBtn.getId()) {
                doFlipMoreOptionStatus();
            } else if (viewID == mMoreImageBtn.getId()) {
                doSendImage();
            }
        }
    };

    /**
     * Does nothing unless the panel is currently VISIBLE.
     */
    public void hideMorePanel() {
        if (mMoreOption.getVisibility() == View.VISIBLE) {
            changeToMenu(false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no further envelopes reach this fragment.
        Poster.getPoster().unRegister(this);
        super.onDestroy();
    }

    /**
     * Implemented by the host to receive trimmed, non-empty text and image-send requests.
     */
    public interface SendContentListener {
        public void onSendText(String text);
        public void onSendImage();
    }
}
