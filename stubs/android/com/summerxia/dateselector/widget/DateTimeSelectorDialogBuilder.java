// Stand-in for the date-selector library's DateTimeSelectorDialogBuilder: a platform DatePickerDialog that
// hands the chosen date on as "yyyy-MM-dd".
package com.summerxia.dateselector.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

public class DateTimeSelectorDialogBuilder {

	public interface OnSaveListener {
		void onSaveSelectedDate(String selectedDate);
	}

	private final Context context;
	private final Calendar date = Calendar.getInstance(); // today until a date is chosen
	private OnSaveListener listener;

	private DateTimeSelectorDialogBuilder(Context context) {
		this.context = context;
	}

	/** A date-only selector. */
	public static DateTimeSelectorDialogBuilder getInstance_2(Context context) {
		return new DateTimeSelectorDialogBuilder(context);
	}

	public void setOnSaveListener(OnSaveListener listener) {
		this.listener = listener;
	}

	public void show() {
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				date.set(year, month, dayOfMonth);
				if (listener != null) {
					listener.onSaveSelectedDate(String.format(Locale.US, "%04d-%02d-%02d",
							year, month + 1, dayOfMonth));
				}
			}
		}, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
	}
}
