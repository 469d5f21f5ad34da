/*
 * Keys fill four one-character boxes, and each box's watcher calls checkComplete once it holds a
 * digit. When all four are full, checkComplete reads the PIN, clears the boxes and refocuses the
 * first. The PIN then goes one of two ways, chosen from preferences at that moment. In set mode it
 * goes to onSetEntry, which holds the first entry until a second arrives. In check mode the tries
 * are counted in times and the PIN goes to the listener.
 */
package com.ralvanix.android.clean.without.applock;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.util.AppUtil;

/**
 * The 4-digit PIN pad: a box per digit, filled by the pad's keys (each key's tag is its digit).
 * While the pref is_password_set is on, the PIN is set: entered twice, stored under app_lock_psw
 * when both agree, then onCompleted. Otherwise each PIN entered is reported to onFinishInput with
 * the count of tries so far.
 */
public class NumberPasswordView extends LinearLayout {
    /**
     * The PIN length is the length of this array: four ids give four boxes.
     */
    private static final int[] INPUT_IDS = {R.id.et_input1, R.id.et_input2, R.id.et_input3, R.id.et_input4};
    private final EditText[] inputs = new EditText[INPUT_IDS.length];
    private final TextView hintView;
    private OnCompletedListener completedListener;
    private OnFinishInputListener finishInputListener;
    /**
     * The first PIN of a set-mode pair; null means the next complete PIN is a first entry.
     */
    private String firstEntry;
    /**
     * Counts check-mode PINs since the view was created and is never reset here, so the fourth PIN
     * reports 4.
     */
    private int times;

    public interface OnCompletedListener {
        void onCompleted(boolean success);
    }

    public interface OnFinishInputListener {
        void onFinishInput(String password, int times);
    }

    public NumberPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        hintView = new TextView(context);
        hintView.setText(R.string.password_enter);
        addView(hintView);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < inputs.length; i++) {
            EditText input = new EditText(context);
            input.setId(INPUT_IDS[i]);
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // Keeps the system keyboard closed when a box gets focus, so digits arrive only from
            // the pad.
            input.setShowSoftInputOnFocus(false);
            // One character per box; together with press filling only empty boxes, each box holds
            // at most one digit.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            input.setGravity(Gravity.CENTER);
            input.setEms(1);
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the boxes after a full PIN drops their length to 0, so the clearing
                    // in checkComplete does not call checkComplete again.
                    if (s.length() == 1) {
                        checkComplete();
                    }
                }
            });
            inputs[i] = input;
            row.addView(input);
        }
        addView(row);
        GridLayout pad = new GridLayout(context);
        pad.setColumnCount(3);
        // Twelve keys in 3 columns: 1 to 9, then a blank, 0 and a blank; the blanks are disabled,
        // which centres 0 on the bottom row.
        for (String key : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""}) {
            Button button = new Button(context);
            button.setText(key);
            button.setTag(key);
            button.setEnabled(key.length() > 0);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    press((String) v.getTag());
                }
            });
            pad.addView(button);
        }
        addView(pad);
    }

    /**
     * A key puts its digit in the first empty box.
     */
    private void press(String digit) {
        // When nothing in this view has focus, the first box takes it before a digit is placed.
        if (findFocus() == null) {
            inputs[0].requestFocus();
        }
        // Fills the first empty box; after 1 and 2 have been pressed, pressing 3 fills the third
        // box.
        for (EditText input : inputs) {
            if (input.length() == 0) {
                input.setText(digit);
                return;
            }
        }
    }

    public void setCompletedListener(OnCompletedListener listener) {
        completedListener = listener;
    }

    public void setOnFinishInput(OnFinishInputListener listener) {
        finishInputListener = listener;
    }

    private void checkComplete() {
        StringBuilder pin = new StringBuilder();
        for (EditText input : inputs) {
            // An empty box ends the check without reading or clearing anything, which is what
            // happens on each of the first three presses.
            if (input.length() != 1) {
                return;
            }
            pin.append(input.getText());
        }
        // Cleared before the PIN is handed on, so a listener that shows an error or closes the
        // screen already sees empty boxes, and the next entry starts fresh.
        for (EditText input : inputs) {
            input.getText().clear();
        }
        inputs[0].requestFocus();
        // The mode is read on every complete PIN, not fixed when the view is built; a host chooses
        // it by writing is_password_set before any input.
        if (AppUtil.getBoolean(getContext(), "is_password_set", false)) {
            onSetEntry(pin.toString());
        } else if (finishInputListener != null) {
            times++;
            finishInputListener.onFinishInput(pin.toString(), times);
        }
    }

    private void onSetEntry(String pin) {
        if (firstEntry == null) {
            firstEntry = pin;
            hintView.setText(R.string.password_confirm);
            return;
        }
        // firstEntry is reset whatever the result, so after a mismatch the user starts again with
        // a new first PIN.
        boolean success = firstEntry.equals(pin);
        firstEntry = null;
        if (success) {
            // Stored only after two matching entries: 1234 then 1234 saves 1234, while 1234 then
            // 1243 saves nothing.
            AppUtil.putString(getContext(), "app_lock_psw", pin);
        } else {
            hintView.setText(R.string.password_setting_mistake);
        }
        if (completedListener != null) {
            completedListener.onCompleted(success);
        }
    }
}
