/*
 * Shows a title-entry dialog before a card is submitted, prefilled with the given name, and passes
 * the entered text to a listener on submit. One shared instance holds hasText. showDialog resets
 * it on each call, the text watcher updates it on every edit and the submit button checks it.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.biz.R;

public class MookaSubmitDialog {

    private static MookaSubmitDialog instance;

    private MookaSubmitDialog() {
    }

    public static MookaSubmitDialog getInstance() {
        if (instance == null) {
            instance = new MookaSubmitDialog();
        }
        return instance;
    }

    public void showDialog(final Context context, final String name,
                           final OnSubmitClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.u_biz_mooka_submit_dialog, null);
        builder.setView(view);
        builder.setCancelable(true);
        final EditText editText = (EditText) view.findViewById(R.id.u_biz_mooka_submit_edit);
        // hasText follows the prefill, so a dialog opened with a name can be submitted unedited.
        if (!TextUtils.isEmpty(name)) {
            hasText = true;
            editText.setText("" + name);
        } else {
            hasText = false;
        }
        TextView submit = (TextView) view.findViewById(R.id.u_biz_mooka_submit_submit);
        final Dialog dialog = builder.create();
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts, so a title of two spaces has length 2 and submits,
                // while emptying the field blocks submit.
                if (s.toString().length() > 0) {
                    hasText = true;
                } else {
                    hasText = false;
                }
            }
        });

        dialog.show();
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. With no text, a toast asks for
                // a title and the dialog stays open.
                if (hasText) {
                    dialog.dismiss();
                    listener.submit(editText.getText().toString());
                } else {
                    PinkToast.makeText(context, context.getString(R.string.u_biz_please_input_title), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public interface OnSubmitClickListener {
        public void submit(String string);
    }

    /**
     * Shared by every dialog from this singleton; the latest showDialog call or text change sets
     * it.
     */
    private boolean hasText;
}
