/*
 * Builds the library's dialogs and picks the layout from the "dialogType" argument; any type not
 * handled here falls back to the parent's dialog. Each branch wires its buttons to small listener
 * objects. These either write the user's input into this fragment's arguments and report the
 * pressed button, or report a cancellation. The fragment itself handles the confirming buttons of
 * the book info and delete dialogs. The arguments bundle therefore both configures the dialog and
 * carries the results back.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.StyleIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;

public final class LibraryDialogFragment extends CommonDialogFragment {

	// Changes the height of the dialog window.
	void setDialogHeight(int height) {
		// getDialog returns a dialog only after it has been created, so this must run after
		// onCreateDialog. The changed attributes are set back on the window so the new height
		// takes effect.
		WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
		attributes.height = height;
		getDialog().getWindow().setAttributes(attributes);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog;
		final Bundle arguments = getArguments();
		switch (arguments.getInt("dialogType")) {
			// Type 1 shows the book info layout; OK goes to this fragment and cancel goes to
			// CancelListener.
			case 1: {
				ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
				AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
				configureBuilder(builder);
				builder.setView(View.inflate(wrapper, LayoutIds.library_dialog_bookinfo, null));
				builder.setPositiveButton(StringIds.ok, this);
				builder.setNegativeButton(StringIds.cancel, new CancelListener(this));
				dialog = builder.create();
				break;
			}
			case 2: {
				ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
				AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
				configureBuilder(builder);
				// Yes and file-only delete both use this fragment as their listener, so only the
				// button value (positive or neutral) tells them apart.
				builder.setPositiveButton(StringIds.yes, this);
				builder.setNeutralButton(StringIds.library_delete_file_only, this);
				builder.setNegativeButton(StringIds.cancel, new DeleteCancelListener(this));
				dialog = builder.create();
				break;
			}
			case 3: {
				Calendar calendar = Calendar.getInstance();
				int year, month, day;
				// A missing year, month or day argument falls back to today's value; the month is
				// zero-based, as Calendar uses it.
				year = arguments.getInt("year", calendar.get(Calendar.YEAR));
				month = arguments.getInt("month", calendar.get(Calendar.MONTH));
				day = arguments.getInt("day", calendar.get(Calendar.DAY_OF_MONTH));

				net.simonvt.datepicker.e builder = new net.simonvt.datepicker.e(
						getActivity(),
						StyleIds.AppTheme_Dialog,
						new DatePickedListener(this, calendar),
						year, month, day);
				// A title or message resource id wins over a literal string when both are given.
				Bundle args = getArguments();
				if (args.containsKey("titleId")) {
					builder.setTitle(args.getInt("titleId"));
				}
				else if (args.containsKey("title")) {
					builder.setTitle(args.getString("title"));
				}
				if (args.containsKey("messageId")) {
					builder.setMessage(getString(args.getInt("messageId")));
				}
				else if (args.containsKey("message")) {
					builder.setMessage(args.getString("message"));
				}
				// The calendar view is hidden and the range runs from calendarMin up to the
				// current time. The confirming result arrives through DatePickedListener, so only
				// the negative button needs a listener here.
				builder.a.setCalendarViewShown(false);
				Calendar calendarMin = Calendar.getInstance();
				calendarMin.set(1970, 0, 1, 0, 0);
				builder.a.setMinDate(calendarMin.getTimeInMillis());
				builder.a.setMaxDate(System.currentTimeMillis());
				builder.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringIds.cancel), new DatePickCancelListener(this));
				dialog = builder;
				break;
			}
			case 5: {
				Bundle args = getArguments();

				ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
				View layout = View.inflate(wrapper, LayoutIds.dialog_numberpicker, null);
				NumberPicker p = (NumberPicker)layout.findViewById(ViewIds.numberPicker);
				// The defaults are max 100, min 1 and value 1. The maximum is set first, so with
				// no arguments the range is 1 to 100 and the start value is 1.
				p.setMaxValue(args.getInt("maxValue", 100));
				p.setMinValue(args.getInt("minValue", 1));
				p.setValue(args.getInt("value", 1));
				p.setWrapSelectorWheel(args.getBoolean("wrap", false));
				// Keeps focus from reaching the picker's child views.
				p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				// The suffix label is set only when given; otherwise the layout's own text stays.
				if (args.containsKey("suffix")) {
					TextView suffixView = (TextView)layout.findViewById(ViewIds.textSuffix);
					suffixView.setText(args.getString("suffix"));
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
				configureBuilder(builder);
				builder.setView(layout);
				builder.setPositiveButton(StringIds.ok, new NumberPickOkListener(this, p));
				builder.setNegativeButton(StringIds.cancel, new NumberPickCancelListener(this));
				dialog = builder.create();
				break;
			}
			case 6: {
				ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
				// Type 6 passes the checkbox to CheckBoxOkListener so its state can be saved into
				// the arguments on OK.
				View layout = View.inflate(wrapper, LayoutIds.library_dialog_checkboxconfirm, null);
				CheckBox usingSiteConfirmCheckbox = (CheckBox)layout.findViewById(ViewIds.dialog_checkbox);
				AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
				configureBuilder(builder);
				builder.setView(layout);
				builder.setPositiveButton(StringIds.ok, new CheckBoxOkListener(this, usingSiteConfirmCheckbox));
				builder.setNegativeButton(StringIds.cancel, new CheckBoxCancelListener(this));
				dialog = builder.create();
				break;
			}
			case 7: {
				Bundle args = getArguments();
				ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
				View layout = View.inflate(wrapper, LayoutIds.library_dialog_list_edittext, null);
				TextView messageView = (TextView)layout.findViewById(ViewIds.dialog_edittext_message);
				// In type 7 the message id wins over the message string, but for the field's text
				// and hint the literal string wins over the id.
				if (args.containsKey("messageId")) {
					messageView.setText(args.getInt("messageId"));
				}
				else if (args.containsKey("message")) {
					messageView.setText(args.getString("message"));
				}
				EditText editText = (EditText)layout.findViewById(ViewIds.dialog_edittext);
				if (args.containsKey("text")) {
					editText.setText(args.getString("text"));
				}
				else if (args.containsKey("textId")) {
					editText.setText(args.getInt("textId"));
				}
				if (args.containsKey("hint")) {
					editText.setHint(args.getString("hint"));
				}
				else if (args.containsKey("hintId")) {
					editText.setHint(args.getInt("hintId"));
				}
				// Without an inputType argument the field takes plain text.
				if (args.containsKey("inputType")) {
					editText.setInputType(args.getInt("inputType"));
				}
				else {
					editText.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				// A maxLength argument replaces the field's filters with one length filter, so 8
				// limits input to 8 characters.
				if (args.containsKey("maxLength")) {
					InputFilter[] inputFilter = new InputFilter[1];
					inputFilter[0] = new InputFilter.LengthFilter(args.getInt("maxLength", 0));
					editText.setFilters(inputFilter);
				}
				View buttonView = layout.findViewById(ViewIds.dialog_button_list);
				// The list button gets both the button view and the field, so a choice from the
				// popup can be placed in the field.
				buttonView.setOnClickListener(new PopupListClickListener(this, buttonView, editText));
				AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
				configureBuilder(builder);
				// The message is already shown in the layout's own text view.
				builder.setMessage(null);	// Cancel setting by configureBuilder
				builder.setView(layout);
				builder.setPositiveButton(StringIds.ok, new PositiveListener(this));
				builder.setNegativeButton(StringIds.cancel, new TextCancelListener(this));
				dialog = builder.create();
				break;
			}
			case 8: {
				Bundle args = getArguments();
				// Type 8 always overwrites any titleId passed in, and because this is the
				// arguments bundle the change stays with the fragment. The OK button is checked by
				// PasswordConfirmListener before anything is reported.
				args.putInt("titleId", StringIds.library_secret_regist_password_title);
				ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
				View layout = View.inflate(wrapper, LayoutIds.library_dialog_password_regist, null);
				TextView messageView = (TextView)layout.findViewById(ViewIds.dialog_edittext_message);
				if (args.containsKey("messageId")) {
					messageView.setText(args.getInt("messageId"));
				}
				else if (args.containsKey("message")) {
					messageView.setText(args.getString("message"));
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
				configureBuilder(builder);
				builder.setMessage(null);	// Cancel setting by configureBuilder
				builder.setView(layout);
				builder.setPositiveButton(StringIds.ok, new PasswordConfirmListener(this));
				builder.setNegativeButton(StringIds.cancel, new PasswordCancelListener(this));
				dialog = builder.create();
				break;
			}
			// Every other type, including 4, gets the parent's dialog.
			default:
				dialog = super.onCreateDialog(savedInstanceState);
				break;
		}
		return dialog;
	}

}
