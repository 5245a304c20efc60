/*
 * ArrayAdapter over SelectableItem objects for a ListView. Each row shows the item's name and
 * either a check box or a radio button. Both widgets reflect the ListView's checked state for that
 * position, not the item's selected flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eirmeapp.R;

import java.util.ArrayList;

/**
 * Rows of the books (years) to choose from: the name with a check box when several may be picked,
 * or a radio button when only one. Row ids are list positions.
 */
public class CategoryAdapter extends ArrayAdapter<Object> {

    private final boolean multiChoice;

    @SuppressWarnings("unchecked")
    public CategoryAdapter(Context context, ArrayList<?> items, boolean multiChoice) {
        // Unchecked cast of the wildcard list. Every element must implement SelectableItem, or
        // getView throws ClassCastException.
        super(context, R.layout.category_adapter_row, (ArrayList<Object>) items);
        this.multiChoice = multiChoice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; every widget is reset below, so no state from an earlier
        // position remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.category_adapter_row, parent, false);
        ((TextView) row.findViewById(R.id.category_adapter_name)).setText(((SelectableItem) getItem(position)).getName());

        // parent must be a ListView, and the checked state comes from its choice mode.
        boolean checked = ((ListView) parent).isItemChecked(position);
        CheckBox checkBox = (CheckBox) row.findViewById(R.id.chooseFragment_checkBoxSubject);
        RadioButton radio = (RadioButton) row.findViewById(R.id.chooseFragment_radioButtonSubject);
        checkBox.setVisibility(multiChoice ? View.VISIBLE : View.GONE);
        radio.setVisibility(multiChoice ? View.GONE : View.VISIBLE);
        // Both widgets get the state even though one of them is hidden.
        checkBox.setChecked(checked);
        radio.setChecked(checked);
        return row;
    }
}
