/*
 * Shows one or two NumberPicker columns whose entries are the options' String.valueOf texts.
 * setPicker fills the columns. When linked, changing column 1 swaps column 2's list to the one at
 * the new index. The picker keeps the lists and the linkage flag between calls for that. The date
 * picker of the shared layout is hidden. confirm passes the two column indexes to the listener.
 */
package com.calrero.picker;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom picker of one or two wheel columns of options; the second column is linked to the
 * first (each first option has its own list) or not (one shared list). Confirming hands the chosen
 * positions to the listener, which keeps the picker open by returning false.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker column1;
    private final NumberPicker column2;
    private final TextView labelView;
    private ArrayList<T> options1 = new ArrayList<>();
    private ArrayList<ArrayList<T>> options2;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        // The shared layout also holds a date picker, which this picker does not use.
        dialog.findViewById(R.id.picker_date).setVisibility(View.GONE);
        column1 = (NumberPicker) dialog.findViewById(R.id.picker_options1);
        column2 = (NumberPicker) dialog.findViewById(R.id.picker_options2);
        labelView = (TextView) dialog.findViewById(R.id.picker_label);
        // Only user changes of column 1 reach here; with linkage on, options2 must hold a list for
        // every index of options1.
        column1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (linkage) {
                fill(column2, options2.get(newVal));
            }
        });
    }

    public void setPicker(ArrayList<T> options) {
        setPicker(options, null, false);
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        this.linkage = linkage;
        fill(column1, options1);
        // A null or empty second list hides column 2; its value then stays whatever it last was
        // and is still passed on confirm.
        boolean two = options2 != null && !options2.isEmpty();
        column2.setVisibility(two ? View.VISIBLE : View.GONE);
        if (two) {
            fill(column2, options2.get(0));
        }
        labelView.setText("");
    }

    private static <T> void fill(NumberPicker picker, List<T> options) {
        // At least one slot, so an empty list still shows one blank entry and max stays at 0
        // rather than -1.
        String[] names = new String[Math.max(1, options.size())];
        for (int i = 0; i < options.size(); i++) {
            names[i] = String.valueOf(options.get(i));
        }
        if (options.isEmpty()) {
            names[0] = "";
        }
        // Old names are cleared before the range changes, so the previous array is never paired
        // with the new range; the new names go in once min and max fit them.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setWrapSelectorWheel(false);
    }

    /** The text shown between the two columns. */
    public void setLabel(String label) {
        labelView.setText(label);
    }

    /**
     * Only column 1 moves; with linkage, column 2 keeps the list it had.
     */
    public void setSelectOptions(int option1) {
        column1.setValue(option1);
    }

    /**
     * setValue on column 1 does not run the listener set in the constructor, so the linked list is
     * filled here before option2 picks from it.
     */
    public void setSelectOptions(int option1, int option2) {
        column1.setValue(option1);
        if (linkage) {
            fill(column2, options2.get(option1));
        }
        column2.setValue(option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    void confirm() {
        // No listener closes the picker at once; the third index passed is always 0.
        if (listener == null || listener.onOptionsSelect(column1.getValue(), column2.getValue(), 0)) {
            dismiss();
        }
    }

    public interface OnOptionsSelectListener {
        /** True closes the picker. */
        boolean onOptionsSelect(int options1, int option2, int options3);
    }
}
