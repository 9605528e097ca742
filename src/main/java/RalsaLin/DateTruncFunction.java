/*
 * Implements DATE_TRUNC. evaluate returns null for a null date or a null part string, and defaults
 * the part to DD when only one argument is given. It then maps the part string through the static
 * partNames table to a DatePart. truncate builds a new DateValue that keeps the fields down to
 * that part and resets the smaller ones: month and day to 1, time fields to 0. A part string not
 * in the table stays NONE, which truncate rejects with an error.
 */
package RalsaLin;

import java.util.Hashtable;

public class DateTruncFunction extends BaseFunction {

	public DateTruncFunction() {
		super("DATE_TRUNC", 93, 1, 2);

	}

	@Override
	public Object evaluate(EvalContext ctx, Object[] argValues) throws Exception {
		checkArgs(argValues);
		if (isNull(argValues[0])) {
			return null;
		}

		DateValue value = toDate(ctx, argValues[0], null);
		String partName = null;
		if (argValues.length > 1) {
			partName = NumberConverter.asString(argValues[1], null);
			if (partName == null) {
				return null;
			}
		} else {
			// DD maps to DAY, so a one-argument call clears only the time of day.
			partName = "DD";
		}

		DatePart part = DatePart.NONE;
		// The lookup is an exact, case-sensitive key match, so "dd" is not found, leaves NONE, and
		// makes truncate throw.
		if (DateTruncFunction.partNames.containsKey(partName)) {
			part = DateTruncFunction.partNames.get(partName);
		}

		return truncate(value, part);
	}

	public static DateValue truncate(DateValue value, DatePart part) throws Exception {
		switch (part) {
		case FIRST_YEAR_OF_THE_CENTURY: {
			int year = value.getYear();
			// years past 99 round down to the first year of their century (e.g. 1901, 2001)
			if (year > 99) {
				// Worked: 2000 gives 1999/100*100+1 = 1901 and 2001 stays 2001; years up to 99 are
				// kept as they are.
				year = (year - 1) / 100 * 100 + 1;
			}
			return new DateValue(year, 1, 1, 0, 0, 0);
		}
		case YEAR: {
			return new DateValue(value.getYear(), 1, 1, 0, 0, 0);
		}
		case QUARTER: {
			int month = value.getMonth();
			// Moves back to the quarter's first month: 5 gives 5-1 = 4, 12 gives 12-2 = 10, and 1
			// stays 1.
			month -= (month - 1) % 3;
			return new DateValue(value.getYear(), month, 1, 0, 0, 0);
		}
		case MONTH: {
			return new DateValue(value.getYear(), value.getMonth(), 1, 0, 0, 0);
		}
		case WEEK:
		case FIRST_DAY_OF_WEEK: {
			DateValue clone = value.clone();
			// Steps the clone back by its own dayNumber() days, then rebuilds the result at
			// midnight so the time is dropped.
			clone.addDays(-clone.dayNumber());
			return new DateValue(clone.getYear(), clone.getMonth(), clone.getDay(), 0, 0, 0);
		}
		case WEEKDAY_OF_THE_YEAR: {
			DateValue clone = value.clone();
			// Steps back (dayNumber minus Jan 1's dayNumber, plus 7) mod 7 days, landing on a day
			// whose number matches Jan 1's modulo 7. The +7 keeps Java's % from going negative for
			// differences down to -7: -2 gives 5 days back, and 10 gives 3.
			clone.addDays(-((clone.dayNumber() - new DateValue(clone.getYear(), 1, 1, 0, 0, 0).dayNumber() + 7) % 7));
			return new DateValue(clone.getYear(), clone.getMonth(), clone.getDay(), 0, 0, 0);
		}
		case WEEKDAY_OF_THE_MONTH: {
			DateValue clone = value.clone();
			// Same stepping as the year case, but aligned to the first day of the value's month.
			clone.addDays(-((clone.dayNumber() - new DateValue(clone.getYear(), clone.getMonth(), 1, 0, 0, 0).dayNumber() + 7) % 7));
			return new DateValue(clone.getYear(), clone.getMonth(), clone.getDay(), 0, 0, 0);
		}
		case DAY: {
			return new DateValue(value.getYear(), value.getMonth(), value.getDay(), 0, 0, 0);
		}
		case HOUR: {
			return new DateValue(value.getYear(), value.getMonth(), value.getDay(), value.getHour(), 0, 0);
		}
		case MINUTE: {
			return new DateValue(value.getYear(), value.getMonth(), value.getDay(), value.getHour(), value.getMinute(), 0);
		}
		case SECOND: {
			return new DateValue(value.getYear(), value.getMonth(), value.getDay(), value.getHour(), value.getMinute(), value.getSecond());
		}
		case MILLISECOND: {
			return new DateValue(value.getYear(), value.getMonth(), value.getDay(), value.getHour(), value.getMinute(), value.getSecond(), value.getMillisecond());
		}
		default: {
			// NONE and any DatePart without a case here reach this error.
			throw ErrorFactory.create("Function", ErrorFactory.message("Invalid date-part string."), new Object[0]);
		}
		}
	}

	/**
	 * Filled once by the static block below; keys are upper-case and must match exactly.
	 */
	private static final Hashtable<String, DatePart> partNames = new Hashtable<String, DatePart>();

	static {
		DateTruncFunction.partNames.put("CC", DatePart.FIRST_YEAR_OF_THE_CENTURY);
		DateTruncFunction.partNames.put("SCC", DatePart.FIRST_YEAR_OF_THE_CENTURY);
		DateTruncFunction.partNames.put("SYYYY", DatePart.YEAR);
		DateTruncFunction.partNames.put("YYYY", DatePart.YEAR);
		DateTruncFunction.partNames.put("YEAR", DatePart.YEAR);
		DateTruncFunction.partNames.put("SYEAR", DatePart.YEAR);
		DateTruncFunction.partNames.put("YYY", DatePart.YEAR);
		DateTruncFunction.partNames.put("YY", DatePart.YEAR);
		DateTruncFunction.partNames.put("Y", DatePart.YEAR);
		DateTruncFunction.partNames.put("Q", DatePart.QUARTER);
		DateTruncFunction.partNames.put("MONTH", DatePart.MONTH);
		DateTruncFunction.partNames.put("MON", DatePart.MONTH);
		DateTruncFunction.partNames.put("MM", DatePart.MONTH);
		DateTruncFunction.partNames.put("RM", DatePart.MONTH);
		DateTruncFunction.partNames.put("WW", DatePart.WEEKDAY_OF_THE_YEAR);
		DateTruncFunction.partNames.put("W", DatePart.WEEKDAY_OF_THE_MONTH);
		DateTruncFunction.partNames.put("DDD", DatePart.DAY);
		DateTruncFunction.partNames.put("DD", DatePart.DAY);
		DateTruncFunction.partNames.put("J", DatePart.DAY);
		DateTruncFunction.partNames.put("DAY", DatePart.FIRST_DAY_OF_WEEK);
		DateTruncFunction.partNames.put("DY", DatePart.FIRST_DAY_OF_WEEK);
		DateTruncFunction.partNames.put("D", DatePart.FIRST_DAY_OF_WEEK);

		DateTruncFunction.partNames.put("HH", DatePart.HOUR);
		DateTruncFunction.partNames.put("HH12", DatePart.HOUR);
		DateTruncFunction.partNames.put("HH24", DatePart.HOUR);

		DateTruncFunction.partNames.put("MI", DatePart.MINUTE);
	}

}
