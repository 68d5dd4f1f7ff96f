/*
 * A text view that shows the selected string and, when tapped, opens a modal list popup anchored
 * to it; picking a row sets the selection and closes the popup. The items list is shared by the
 * popup's adapter and by setSelectedIndex. So attachDataSource must run before any selection shows
 * text.
 */
package com.obtavio.newanalysis.tools.spinner;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down choice: it shows the chosen entry, and a tap opens the list of entries.
 */
public class NiceSpinner extends AppCompatTextView {
    /**
     * The spinner's own copy of the data; attachDataSource clears and refills it, so later changes
     * to the caller's list have no effect.
     */
    private final List<String> items = new ArrayList<>();
    private final ListPopupWindow popup;
    private int selectedIndex;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                popup.dismiss();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });
    }

    public void attachDataSource(List<String> dataset) {
        items.clear();
        items.addAll(dataset);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        // Keeps the old selection when it still fits: a selection of 4 with a new list of 3
        // becomes 2, and with an empty list it becomes -1 and the text is cleared.
        setSelectedIndex(Math.min(selectedIndex, items.size() - 1));
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // An index outside the list, such as -1, shows empty text but is still stored and returned
        // by getSelectedIndex.
        setText(index >= 0 && index < items.size() ? items.get(index) : "");
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Colours the drop-down arrow with the colour resource.
     */
    public void setTintColor(int colorRes) {
        // The arrow is placed at the right, index 2 of left, top, right and bottom, before that
        // drawable is tinted.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        getCompoundDrawables()[2].setTint(ContextCompat.getColor(getContext(), colorRes));
    }
}
