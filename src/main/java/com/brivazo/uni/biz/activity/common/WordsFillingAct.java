/*
 * Lets the user type free text, optionally capped at a character limit, and hands it back to the
 * caller through an activity result. The start overloads open the screen with
 * startActivityForResult, passing a title, starting text and a limit. Blank title and text are
 * left out of the Intent. initView reads those extras, pre-fills the editor and shows an
 * over-limit counter while typing. The menu's finish item returns the text under KEY_RESULT_TEXT
 * only when it is within the limit. Back returns a cancelled result with no data.
 */
package com.brivazo.uni.biz.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.UniConst;

public class WordsFillingAct extends UniBaseAct
{

	private static final String KEY_ORIGIN_TEXT = "key_orgin_text";
	public static final String KEY_TEXT_LIMITED = "key_text_limited";
	public static final String KEY_RESULT_TEXT = "key_result_text";
	private static final String KEY_TITLE = "key_title";
	/**
	 * Zero or less means no limit is enforced. Positive values gate both the live counter and
	 * finishing.
	 */
	private int mTextLimited;
	private String mCusTitle;
	@SuppressWarnings("unused")
    private final static String JUMP_URL = "uni://textDescription";
	private EditText mWords;
	private TextView mTips;

	public static void start(Activity activity)
	{
		start(activity, null, null, 0);
	}

	public static void start(Activity activity, String title)
	{
		start(activity, title, null, 0);
	}

	public static void start(Activity activity, String title, String originText, int textLimited)
	{
		Intent intent = new Intent(activity, WordsFillingAct.class);
		if (!TextUtils.isEmpty(title))
		{
			intent.putExtra(KEY_TITLE, title);
		}

		if (!TextUtils.isEmpty(originText))
		{
			intent.putExtra(KEY_ORIGIN_TEXT, originText);
		}
		intent.putExtra(KEY_TEXT_LIMITED, textLimited);
		// The caller must check this request code in onActivityResult to pick up KEY_RESULT_TEXT.
		activity.startActivityForResult(intent, UniConst.RequestCodeID.WordsFillingAct);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageEvent(JUMP_URL);
        initView();
    }

    private void initView()
	{
		View rootView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_words_filling, null, false);
		mWords = (EditText) rootView.findViewById(R.id.u_biz_ed_words);
		mTips = (TextView) rootView.findViewById(R.id.u_biz_tv_tips);
		// mBodyLayout comes from the base activity, and the inflated view is added into it rather
		// than set as the content view.
		mBodyLayout.addView(rootView);

		String originText = null;
		if (getIntent() != null)
		{
			mCusTitle = getIntent().getStringExtra(KEY_TITLE);
			originText = getIntent().getStringExtra(KEY_ORIGIN_TEXT);
			mTextLimited = getIntent().getIntExtra(KEY_TEXT_LIMITED, 0);
		}

		if (!TextUtils.isEmpty(originText))
		{
			mWords.setText(originText);
			// Moves the cursor after the pre-filled text so typing appends to it.
			mWords.setSelection(mWords.getText().length());
		}

		String title = TextUtils.isEmpty(mCusTitle) ? getString(R.string.u_biz_fill_content) : mCusTitle;
		setTitle(title);

		// The hint tells the user the maximum length whenever a non-zero limit was passed.
		if (mTextLimited != 0)
		{
			String holder = "最多" + mTextLimited + "个字符";
			mWords.setHint(holder);
		}

		mWords.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The tip appears only while the text is over the limit. For example, with a limit
				// of 10 and 12 characters it reads "12/10", and it hides again once the text is
				// back at 10 or fewer.
				if (mTextLimited > 0 && s.toString().length() > mTextLimited)
				{
					String tip = s.toString().length() + "/" + mTextLimited;
					mTips.setText(tip);
					mTips.setVisibility(View.VISIBLE);
				}
				else
				{
					mTips.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		showKeyboard();
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item id 2 must match the case in onOptionsItemSelected.
		menu.add(0, 2, 0, getString(R.string.u_biz_finish)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case 2:
				finishFilling();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void finishFilling()
	{
		// An over-limit result is blocked with a toast, and the screen stays open for editing.
		if (mTextLimited > 0 && mWords.getText().toString().length() > mTextLimited)
		{
			String warming = getString(R.string.u_biz_words_is_over_limited);
			PinkToast.makeText(this, warming, Toast.LENGTH_LONG).show();
		}
		else
		{
			Intent intent = new Intent();
			// Returns the text even when it is empty.
			intent.putExtra(KEY_RESULT_TEXT, mWords.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Sets a cancelled result explicitly and closes the keyboard before finishing, so the
		// caller gets no text.
		setResult(RESULT_CANCELED);
		hideKeyboard();
		finish();
	}
}
