/*
 * Text-entry screen started for a result. start() passes an optional title, prefilled text and
 * character limit, and the caller gets the entered text under KEY_RESULT_TEXT with RESULT_OK, or
 * RESULT_CANCELED from the left button. initView inflates the editor into the base activity's body
 * and sets up the title-bar buttons. A TextWatcher switches the finish button through enableFinish
 * and disableFinish as the text becomes empty or non-empty, and it shows a "length/limit" tip once
 * the limit is passed. The limit is only enforced when finish is tapped.
 */
package com.brivazo.uni.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.util.UniConst;
import com.brivazo.uni.widget.UniToast;

public class WordsFillingAct extends UniBaseAct {
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_ORGIN_TEXT = "key_orgin_text";
    /**
     * Extra key under which the entered text is returned to the caller.
     */
    public static final String KEY_RESULT_TEXT = "key_result_text";
    public static final String KEY_TEXT_LIMITED = "key_text_limited";
    private static final String JUMP_URL = "uni://textDescription";

    private EditText mWords;
    private TextView mTips;

    private String mCusTitle;
    /**
     * Maximum characters; 0, the value used when no limit is passed, turns off the hint, the tip
     * and the check.
     */
    private int mTextLimited;

    /**
     * Opens the screen with the default title, an empty editor and no limit.
     */
    public static void start(Activity act) {
        start(act,null,null,0);
    }

    public static void start(Activity act,String title) {
        start(act,title,null,0);
    }

    /**
     * An empty title or text is left out of the Intent, so the screen falls back to its defaults.
     * The result arrives in act's onActivityResult with request code
     * UniConst.RequestCodeID.WordsFillingAct.
     */
    public static void start(Activity act,String title,
                             String orginText, int textLimited) {
        Intent intent = new Intent(act, WordsFillingAct.class);
        if (!TextUtils.isEmpty(title)){
            intent.putExtra(KEY_TITLE, title);
        }
        if (!TextUtils.isEmpty(orginText)){
            intent.putExtra(KEY_ORGIN_TEXT, orginText);
        }
        intent.putExtra(KEY_TEXT_LIMITED, textLimited);
        act.startActivityForResult(intent, UniConst.RequestCodeID.WordsFillingAct);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageEvent(JUMP_URL);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.act_words_filling,null,false);
        mWords = (EditText) contentView.findViewById(R.id.ed_words);
        mTips = (TextView) contentView.findViewById(R.id.tv_tips);
        // The inflated view is added to mBodyLayout, which belongs to the base activity along with
        // mTitleTv, mLeftBtn and mRightBtn.
        mBodyLayout.addView(contentView);

        String orginText = null;
        if (getIntent() != null) {
            mCusTitle = getIntent().getStringExtra(KEY_TITLE);
            orginText = getIntent().getStringExtra(KEY_ORGIN_TEXT);
            mTextLimited = getIntent().getIntExtra(KEY_TEXT_LIMITED, 0);
        }
        if (!TextUtils.isEmpty(orginText)) {
            mWords.setText(orginText);
            // Puts the cursor after the prefilled text so typing continues from its end.
            mWords.setSelection(mWords.getText().length());
        }
        // A missing or empty title falls back to the fill_content string.
        mTitleTv.setText(TextUtils.isEmpty(mCusTitle) ? getString(R.string.fill_content) : mCusTitle);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button cancels; no text is returned even if some was typed.
                WordsFillingAct.this.setResult(RESULT_CANCELED);
                WordsFillingAct.this.hideKeyboard();
                finish();
            }
        });
        if (mTextLimited != 0) {
            // For example, a limit of 50 gives the hint "最多50个字符".
            mWords.setHint("最多"+mTextLimited+"个字符");
        }
        mWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text disables finish, so an empty string can never be returned with
                // RESULT_OK.
                if (s.toString().length() > 0) {
                    enableFinish();
                } else {
                    disableFinish();
                }

                // With a limit of 10 and 12 characters typed, the tip reads "12/10"; at or under
                // the limit it is hidden.
                if (mTextLimited > 0 && s.toString().length() > mTextLimited) {
                    mTips.setText(s.toString().length() + "/" + mTextLimited);
                    mTips.setVisibility(View.VISIBLE);
                } else {
                    mTips.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mRightBtn.setText(getString(R.string.finish));
        mRightBtn.setVisibility(View.VISIBLE);
        // The watcher is added after setText, so the prefilled text does not fire it; the button's
        // first state is set here instead.
        if (mWords.getText().toString().length()>0) {
            enableFinish();
        } else {
            disableFinish();
        }

        showKeyboard();
    }

    /**
     * Registers a new click listener on each call. A tap with over-limit text only shows a toast
     * and keeps the screen open; otherwise the text is returned with RESULT_OK.
     */
    private void enableFinish() {
        mRightBtn.setEnabled(true);
        mRightBtn.setTextColor(getResources().getColor(R.color.tiffany_color));
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTextLimited > 0 && mWords.getText().toString().length() > mTextLimited) {
                    UniToast.makeText(WordsFillingAct.this, getString(R.string.words_is_over_limited),
                            Toast.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent();
                    i.putExtra(KEY_RESULT_TEXT, mWords.getText().toString());
                    WordsFillingAct.this.setResult(RESULT_OK,i);
                    finish();
                }
            }
        });
    }

    private void disableFinish() {
        mRightBtn.setTextColor(getResources().getColor(R.color.color_bbbccc));
        mRightBtn.setEnabled(false);
        // The listener is also removed, not only the enabled state, so a disabled button cannot
        // submit.
        mRightBtn.setOnClickListener(null);
    }
}
