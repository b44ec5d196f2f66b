/*
 * A form row with a title above an input area and a character counter, inflated from a layout
 * resource. Each edit updates the counter and passes the text to the adapter with the row's
 * position. setData binds the title and uses the first content entry as the hint. submit and
 * isReady read the input text and expect setData to have run first.
 */
package com.brivazo.uni.biz.circularpublish.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.extra.IExtraRules;
import com.brivazo.uni.biz.circularpublish.presenter.ICircularAdapter;

import java.util.HashMap;

public class EditorTextWithTopTitle extends RelativeLayout implements
		ICircularItemView<EditorTextWithTopTitle> {

	private static final int MAX_INPUT_NUMBER = 200;
	/**
	 * Appended to the current length, so a 12-character entry shows "12/200".
	 */
	private static final String INPUTER_COUNTER_AFTERFIX = "/200";

	private TextView title;
	private EditText inputArea;
	private TextView inputedCunter;
	private CircularPublishItem itemData;
	private ICircularAdapter iCircularAdapter;
	private int position;
	private int hasinputed;

	public EditorTextWithTopTitle(Context context) {
		super(context);
		init();
	}

	@Override
	public HashMap<String, String> submit() {
		// Maps the item key to the current text, and itemData must already be set.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(itemData.getItemKey(), inputArea.getText().toString());
		return param;
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.u_biz_widget_editortext_with_title, this, true);

		title = (TextView) findViewById(R.id.title);
		inputedCunter = (TextView) findViewById(R.id.text_inputed);
		inputArea = (EditText) findViewById(R.id.input_area);
		// Added before any text is set, so setSavedData updates also reach the counter and the
		// adapter.
		inputArea.addTextChangedListener(new MTextWatcher());
		// A freshly inflated empty field starts with the counter INVISIBLE, which keeps its layout
		// space.
		if (inputArea.getEditableText().length() <= 0) {
			inputedCunter.setVisibility(View.INVISIBLE);
		} else {
			inputedCunter.setVisibility(View.VISIBLE);
		}
	}

	private class MTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// At zero length the counter is only hidden, so its old text stays behind while
			// invisible.
			if (s.toString().length() == 0) {
				inputedCunter.setVisibility(View.INVISIBLE);
			} else {
				inputedCunter.setVisibility(View.VISIBLE);
				inputedCunter.setText(s.toString().length()
						+ INPUTER_COUNTER_AFTERFIX);
			}
			// Skipped while no adapter is set.
			if (iCircularAdapter != null) {
				iCircularAdapter.onDataChanged(position, inputArea
						.getEditableText().toString());
			}
		}

	}

	@Override
	public void setData(int position, CircularPublishItem itemData) {
		this.itemData = itemData;
		this.position = position;
		title.setText(itemData.getTitle());
		// The raw first content entry becomes the hint, so content must hold at least one element.
		inputArea.setHint(itemData.getContent().get(0).toString());
	}

	@Override
	public EditorTextWithTopTitle getView() {
		return this;
	}

	@Override
	public void setSavedData(String jsonString) {
		inputArea.setText(jsonString);
	}

	@Override
	public void setAdapter(ICircularAdapter adapter) {
		iCircularAdapter = adapter;
	}

	@Override
	public boolean isReady() {
		// 当isNecessary为true时，edittext内容不可少
		boolean result = !(itemData.isIsNecessary() && inputArea
				.getEditableText().length() == 0);
		if (!result) {
			PinkToast.makeText(getContext(), itemData.getTitle() + "未填",
					Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	@Override
	public void setExtraRules(IExtraRules extraRules) {

	}

}
