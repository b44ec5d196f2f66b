/*
 * Labelled text field for login forms, set up by an InputData type such as "uname", "password" or
 * "verifyCode". Each text change posts an ActionInput with the type and the current text through
 * the mediator. Losing focus with non-empty text sends an analytics event chosen from the type. A
 * "uname" field is prefilled with the stored account from preferences, and a "password" field
 * masks its input and posts an ActionLogin when the keyboard's Go action fires.
 */
package com.brivazo.login.componentization.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronex.utils.MGPreferenceManager;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.componentizationframework.component.view.interfaces.DataView;
import com.brivazo.componentizationframework.template.tools.mediator.MediatorHelper;
import com.brivazo.login.R;
import com.brivazo.login.component.view.LabelEditText;
import com.brivazo.login.componentization.action.ActionInput;
import com.brivazo.login.componentization.action.ActionLogin;
import com.brivazo.login.componentization.data.InputData;
import com.brivazo.login.coreapi.view.EditTextExt;

public class LoginInputView extends LabelEditText implements DataView<InputData> {

    public LoginInputView(Context context) {
        this(context, null);
    }

    public LoginInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.login_edittext_bg_default);
        // The watcher reads mInputData, which only renderView sets, so text changes are expected
        // only after a render.
        getEditText().addTextChangedListener(new EditTextExt.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MediatorHelper.post(getContext(), new ActionInput(mInputData.getType(), s));
            }
        });
    }

    /**
     * Set by renderView and read by the text watcher registered in init.
     */
    private InputData mInputData;

    @Override
    public void renderView(final InputData data) {
        mInputData = data;
        TextView labelView = getLabelView();
        configLabelTextStyle(labelView);
        labelView.setText(data.getDesc());

        final EditText editText = getEditText();

        configEditTextStyle(editText);
        editText.setHint(data.getPlaceholder());
        // The chosen input type also decides, below, whether the password view setup runs.
        int inputType = getInputType(data.getType());
        editText.setInputType(inputType);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fires only on focus loss with at least one character, so an empty field sends
                // nothing.
                if (!hasFocus && editText.length() > 0) {
                    sendEvent(data.getType());
                }
            }
        });

        // For "password", getInputType gives TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, which
        // starts the inherited password-specific setup.
        if (isPasswordInputType(inputType)) {
            setupViewForPwdInputType();
        }

        if ("uname".equals(data.getType())) {
            // setText fires the text watcher, so an ActionInput for the stored account is posted
            // here; the selection then moves the cursor to the end.
            editText.setText(MGPreferenceManager.instance().getString("login_persist_key_account"));
            editText.setSelection(editText.length());
        } else if ("password".equals(data.getType())) {
            // Shows Go on the keyboard; the listener returns false, so the default handling of the
            // action still runs.
            editText.setImeOptions(EditorInfo.IME_ACTION_GO);
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        MediatorHelper.post(v.getContext(), new ActionLogin());
                    }
                    return false;
                }
            });
        }
    }

    private void sendEvent(String type) {
        String eventId = getEvent(type);
        // Types other than the three mapped ones have no event id and send nothing.
        if (!TextUtils.isEmpty(eventId)) {
            MGCollectionPipe.instance().event(eventId);
        }
    }

    private static String getEvent(String type) {
        String eventId = null;
        if (!TextUtils.isEmpty(type)) {
            // The isEmpty guard keeps a null type out of the String switch; for example
            // "verifyCode" maps to its id, while "email" maps to null.
            switch (type) {
                case "uname":
                    eventId = "016000002";
                    break;
                case "password":
                    eventId = "016000014";
                    break;
                case "verifyCode":
                    eventId = "016000004";
                    break;
                default:
                    break;
            }
        }

        return eventId;
    }

    private static void configEditTextStyle(EditText editText) {
        editText.setTextSize(26);
        editText.setTextColor(0xFF333333);
        editText.setHintTextColor(0xFFEDEBED);
    }

    private static void configLabelTextStyle(TextView textView) {
        textView.setTextSize(14);
        textView.setTextColor(0xFF666666);
    }

    /**
     * type must not be null, because a switch on a null String throws; only "password" adds the
     * password variation, and every other value stays plain text.
     */
    private static int getInputType(@NonNull String type) {
        int inputType = InputType.TYPE_CLASS_TEXT;
        switch (type) {
            case "uname":
                break;
            case "password":
                inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case "verifyCode":
                break;
            default:
                break;
        }
        return inputType;
    }
}
