/*
 * Builds an AlertDialog from the values collected in MaterialDialogBuilder. The constructor reads
 * the builder once to set the title, the message, the cancelable flag, an optional custom view, a
 * check box and the buttons. Both buttons report to this dialog's onClick, which hands them to the
 * matching callback. The builder and the listType and selectedIndices fields stay reachable within
 * the package for the list adapter.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eirmeapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Alert dialog built through MaterialDialogBuilder: title, content or a custom layout, an optional
 * check box prompt, and positive / negative buttons each with its own callback.
 */
public class MaterialDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * Called when a button of the dialog is pressed; the dialog closes afterwards.
     */
    public interface DialogCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    /** How the rows of a list dialog are chosen (read by ChoiceListAdapter). */
    enum ListType {
        REGULAR,
        SINGLE,
        MULTI
    }

    final MaterialDialogBuilder builder;
    /**
     * Starts as REGULAR; nothing here changes it.
     */
    ListType listType = ListType.REGULAR;
    /**
     * Starts empty; nothing here adds to it.
     */
    final List<Integer> selectedIndices = new ArrayList<>();
    private View customView;

    /**
     * Values changed on the builder after construction do not reach this dialog, except for what
     * is read later through the builder field.
     */
    protected MaterialDialog(MaterialDialogBuilder builder) {
        // Only DARK picks the device's dark theme; any other value gives the light one.
        super(builder.context, builder.theme == DialogTheme.DARK
                ? THEME_DEVICE_DEFAULT_DARK : THEME_DEVICE_DEFAULT_LIGHT);
        this.builder = builder;

        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        setCancelable(builder.cancelable);

        View view = null;
        // 0 means no custom layout was given.
        if (builder.customViewRes != 0) {
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied.
            customView = LayoutInflater.from(getContext()).inflate(builder.customViewRes, null);
            view = customView;
        }
        if (builder.checkBoxPrompt != null) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(builder.checkBoxPrompt);
            checkBox.setChecked(builder.checkBoxPromptChecked);
            checkBox.setOnCheckedChangeListener(builder.checkBoxPromptListener);
            // Without a custom view the check box is the whole content. Otherwise both are stacked
            // vertically in a LinearLayout, custom view first.
            if (view == null) {
                view = checkBox;
            } else {
                LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(view);
                layout.addView(checkBox);
                view = layout;
            }
        }
        // The scroll view wraps whatever was built above, the check box included; the flag has no
        // effect when there is no view.
        if (view != null && builder.wrapInScrollView) {
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.addView(view);
            view = scrollView;
        }
        if (view != null) {
            setView(view);
        }

        // A button exists only when its text was set, whether or not a callback is set.
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, this);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, this);
        }
    }

    /**
     * Only the positive and negative buttons are created here, so DialogAction.NEUTRAL never
     * reaches a callback from this method. A button without a callback does nothing here.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == BUTTON_POSITIVE && builder.onPositive != null) {
            builder.onPositive.onClick(this, DialogAction.POSITIVE);
        } else if (which == BUTTON_NEGATIVE && builder.onNegative != null) {
            builder.onNegative.onClick(this, DialogAction.NEGATIVE);
        }
    }

    /**
     * The view inflated from the builder's customView layout, or null without one.
     */
    public View getCustomView() {
        return customView;
    }

    public MaterialDialogBuilder getBuilder() {
        return builder;
    }

    /**
     * Background of the list rows: the theme's selectable item background.
     */
    Drawable getItemSelector() {
        // The attribute is resolved against the dialog's themed context, so light and dark themes
        // give their own selector.
        TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        try {
            return a.getDrawable(0);
        } finally {
            // The TypedArray must be recycled after use; finally does it even if reading throws.
            a.recycle();
        }
    }

    /**
     * A null typeface keeps the view's current one.
     */
    void setTypeface(TextView target, Typeface typeface) {
        if (typeface != null) {
            target.setTypeface(typeface);
        }
    }

    /**
     * Collects the dialog's settings through chained setters. build() and show() create a new
     * MaterialDialog from it on every call, so one builder can make several dialogs.
     */
    public static class MaterialDialogBuilder {
        final Context context;
        /**
         * LIGHT unless theme() is called.
         */
        DialogTheme theme = DialogTheme.LIGHT;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        /**
         * A new dialog can be cancelled unless cancelable(false) is called.
         */
        boolean cancelable = true;
        DialogCallback onPositive;
        DialogCallback onNegative;
        /**
         * 0 until customView() is called, which the dialog reads as no custom view.
         */
        @LayoutRes int customViewRes;
        boolean wrapInScrollView;
        CharSequence checkBoxPrompt;
        boolean checkBoxPromptChecked;
        CompoundButton.OnCheckedChangeListener checkBoxPromptListener;

        // Read by ChoiceListAdapter for the rows of a list dialog.
        List<CharSequence> items;
        int[] itemIds;
        Integer[] disabledIndices;
        /**
         * -1 means no row is preselected.
         */
        int selectedIndex = -1;
        /**
         * Controls start at the start edge unless changed.
         */
        ItemAlignment itemAlignment = ItemAlignment.START;
        int itemColor;
        int widgetColor;
        ColorStateList widgetColorStateList;
        Typeface itemTypeface;
        ChoiceListAdapter.ItemActionListener itemLongClickListener;

        public MaterialDialogBuilder(@NonNull Context context) {
            this.context = context;
            // Default colours come from the platform's primary light text and the app's accent
            // colour.
            this.itemColor = ContextCompat.getColor(context, android.R.color.primary_text_light);
            this.widgetColor = ContextCompat.getColor(context, R.color.colorAccent);
        }

        public final Context getContext() {
            return context;
        }

        public MaterialDialogBuilder theme(@NonNull DialogTheme theme) {
            this.theme = theme;
            return this;
        }

        public MaterialDialogBuilder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public MaterialDialogBuilder title(@StringRes int titleRes) {
            // Resource overloads use getText(), which keeps any styling of the string.
            return title(context.getText(titleRes));
        }

        public MaterialDialogBuilder content(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        public MaterialDialogBuilder content(@StringRes int contentRes) {
            return content(context.getText(contentRes));
        }

        public MaterialDialogBuilder positiveText(@NonNull CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public MaterialDialogBuilder positiveText(@StringRes int textRes) {
            return positiveText(context.getText(textRes));
        }

        public MaterialDialogBuilder negativeText(@NonNull CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public MaterialDialogBuilder negativeText(@StringRes int textRes) {
            return negativeText(context.getText(textRes));
        }

        public MaterialDialogBuilder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialogBuilder onPositive(@NonNull DialogCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public MaterialDialogBuilder onNegative(@NonNull DialogCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /**
         * The positive button's callback.
         */
        public MaterialDialogBuilder callback(@NonNull DialogCallback callback) {
            // Same as onPositive(); calling both keeps only the last callback set.
            return onPositive(callback);
        }

        public MaterialDialogBuilder customView(@LayoutRes int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            // The scroll flag is stored with the layout, so the two change together.
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public MaterialDialogBuilder checkBoxPrompt(@NonNull CharSequence prompt, boolean isChecked,
                                                    CompoundButton.OnCheckedChangeListener listener) {
            this.checkBoxPrompt = prompt;
            this.checkBoxPromptChecked = isChecked;
            this.checkBoxPromptListener = listener;
            return this;
        }

        public MaterialDialog build() {
            // Creates a new dialog on every call.
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            // The dialog is built and shown at once; the caller gets it back to dismiss later or
            // to reach getCustomView().
            dialog.show();
            return dialog;
        }
    }
}
