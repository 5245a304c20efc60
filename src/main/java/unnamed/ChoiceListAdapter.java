/*
 * Binds the dialog's items into a RecyclerView as rows with a radio button or checkbox. Colours,
 * selection, disabled indices and ids come from dialog.builder, and the control type comes from
 * the dialog's list type. Each bind tints and checks the control, greys out disabled rows and
 * reorders the control and label to honour the item alignment against the layout direction. Clicks
 * and long clicks go through ChoiceViewHolder to the single ItemActionListener, together with the
 * adapter position and the item text.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eirmeapp.R;

class ChoiceListAdapter extends RecyclerView.Adapter<ChoiceListAdapter.ChoiceViewHolder> {

    /**
     * One method receives both clicks and long clicks. Its return value becomes the long-click
     * result, so returning true consumes the long press.
     */
    interface ItemActionListener {
        boolean onItemAction(MaterialDialog dialog, View itemView, int position, CharSequence text, boolean longClick);
    }

    private final MaterialDialog dialog;
    @LayoutRes
    private final int itemLayoutRes;

    private final ItemAlignment checkAlignment;

    private ItemActionListener listener;

    ChoiceListAdapter(MaterialDialog dialog, @LayoutRes int itemLayoutRes) {
        this.dialog = dialog;
        this.itemLayoutRes = itemLayoutRes;
        // Alignment is read once here, so later changes to the builder's itemAlignment don't reach
        // this adapter.
        this.checkAlignment = dialog.builder.itemAlignment;
    }

    void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutRes, parent, false);
        ViewUtils.setItemSelector(v, dialog.getItemSelector());
        return new ChoiceViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, int position) {

        View itemview = holder.itemView;
        final boolean isDisabled = ViewUtils.contains(position, dialog.builder.disabledIndices);
        // Disabled rows use the item colour passed through ViewUtils.adjustAlpha with factor 0.4,
        // and the row view is disabled.
        @ColorInt int itemColor = isDisabled ?
                ViewUtils.adjustAlpha(dialog.builder.itemColor, 0.4f) : dialog.builder.itemColor;
        //noinspection ConstantConditions
        holder.itemView.setEnabled(!isDisabled);
        // The cast must match the list type: SINGLE rows need a RadioButton at md_control and
        // MULTI rows a CheckBox. Any other type leaves the control untouched. A colour state list,
        // when set, takes precedence over the single widget colour. SINGLE compares against one
        // selectedIndex, while MULTI checks membership in selectedIndices.
        switch (dialog.listType) {
            case SINGLE:
                RadioButton radioButton = (RadioButton) holder.control;
                boolean selectedRadio = dialog.builder.selectedIndex == position;
                if (dialog.builder.widgetColorStateList != null)
                    WidgetTinter.tint(radioButton, dialog.builder.widgetColorStateList);
                else
                    WidgetTinter.tint(radioButton, dialog.builder.widgetColor);
                radioButton.setChecked(selectedRadio);
                radioButton.setEnabled(!isDisabled);
                break;
            case MULTI:
                CheckBox checkBox = (CheckBox) holder.control;
                boolean selectedCheckbox = dialog.selectedIndices.contains(position);
                if (dialog.builder.widgetColorStateList != null)
                    WidgetTinter.tint(checkBox, dialog.builder.widgetColorStateList);
                else
                    WidgetTinter.tint(checkBox, dialog.builder.widgetColor);
                checkBox.setChecked(selectedCheckbox);
                checkBox.setEnabled(!isDisabled);
                break;
        }

        holder.title.setText(dialog.builder.items.get(position));
        holder.title.setTextColor(itemColor);
        dialog.setTypeface(holder.title, dialog.builder.itemTypeface);
        arrangeCheckAndText((ViewGroup) itemview);


        // When ids are given, row n takes itemIds[n]. With 5 items and 3 ids, rows 3 and 4 get
        // NO_ID, so a recycled view doesn't keep an id from an earlier position.
        if (dialog.builder.itemIds != null) {
            if (position < dialog.builder.itemIds.length) {
                itemview.setId(dialog.builder.itemIds[position]);
            } else {
                itemview.setId(View.NO_ID);
            }
        }

        // On API 21 and above, the compound button's own background is removed in a two-child row,
        // whichever side the button sits on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup vg = (ViewGroup) itemview;
            if (vg.getChildCount() == 2) {
                if (vg.getChildAt(0) instanceof CompoundButton)
                    vg.getChildAt(0).setBackground(null);
                else if (vg.getChildAt(1) instanceof CompoundButton)
                    vg.getChildAt(1).setBackground(null);
            }
        }

    }

    @Override
    public int getItemCount() {
        return dialog.builder.items != null ? dialog.builder.items.size() : 0;
    }

    /**
     * Swaps the two children so the control sits on the aligned side. In LTR with END alignment
     * the checkbox moves after the label; in RTL with START alignment it moves before it. The
     * instanceof checks make rebinding idempotent, because after a swap the expected child is no
     * longer in that slot. The label's left and right padding are exchanged to mirror its spacing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void arrangeCheckAndText(ViewGroup parent) {
        ((LinearLayout) parent).setGravity(checkAlignment.getGravity() | Gravity.CENTER_VERTICAL);
        if (parent.getChildCount() == 2) {
            if (checkAlignment == ItemAlignment.END && !isRtlLayout() &&
                    parent.getChildAt(0) instanceof CompoundButton) {
                CompoundButton checkbox = (CompoundButton) parent.getChildAt(0);
                parent.removeView(checkbox);
                TextView label = (TextView) parent.getChildAt(0);
                parent.removeView(label);
                label.setPadding(
                        label.getPaddingRight(), label.getPaddingTop(),
                        label.getPaddingLeft(), label.getPaddingBottom()
                );
                parent.addView(label);
                parent.addView(checkbox);
            } else if (checkAlignment == ItemAlignment.START && isRtlLayout() &&
                    parent.getChildAt(1) instanceof CompoundButton) {

                CompoundButton checkbox = (CompoundButton) parent.getChildAt(1);
                parent.removeView(checkbox);
                TextView label = (TextView) parent.getChildAt(0);
                parent.removeView(label);
                label.setPadding(
                        label.getPaddingRight(), label.getPaddingTop(),
                        label.getPaddingLeft(), label.getPaddingBottom()
                );
                parent.addView(checkbox);
                parent.addView(label);
            }
        }
    }

    /**
     * Below API 17 there is no layout direction, so every layout is treated as left to right.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isRtlLayout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        } else {
            Configuration config = dialog.getBuilder().getContext().getResources().getConfiguration();
            return config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
    }

    /**
     * Looks up md_control and md_title once per inflated row and forwards touches to the adapter's
     * listener.
     */
    static class ChoiceViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        final CompoundButton control;
        final TextView title;
        final ChoiceListAdapter adapter;

        ChoiceViewHolder(View itemView, ChoiceListAdapter adapter) {
            super(itemView);
            control = (CompoundButton) itemView.findViewById(R.id.md_control);
            title = (TextView) itemView.findViewById(R.id.md_title);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
            // Long clicks are registered only when the builder has an itemLongClickListener;
            // otherwise the view keeps its default long-press handling.
            if (adapter.dialog.builder.itemLongClickListener != null)
                itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION occurs while a row is being removed or before layout, and such clicks
            // are dropped. text stays null when the position lies past the item list.
            if (adapter.listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                CharSequence text = null;
                if (adapter.dialog.builder.items != null && getAdapterPosition() < adapter.dialog.builder.items.size())
                    text = adapter.dialog.builder.items.get(getAdapterPosition());
                adapter.listener.onItemAction(adapter.dialog, view, getAdapterPosition(), text, false);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (adapter.listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                CharSequence text = null;
                if (adapter.dialog.builder.items != null && getAdapterPosition() < adapter.dialog.builder.items.size())
                    text = adapter.dialog.builder.items.get(getAdapterPosition());
                // The listener decides whether the long click is consumed; with no listener the
                // method returns false.
                return adapter.listener.onItemAction(adapter.dialog, view, getAdapterPosition(), text, true);
            }
            return false;
        }
    }
}
