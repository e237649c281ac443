/*
 * Builds short and long date labels relative to a reference now and yesterday. formatLong and
 * formatShort take three calendars from the caller, while formatLongDate builds them from the
 * current clock. formatDate uses dayRelation to classify the day, picks one of the shared
 * SimpleDateFormat patterns, and may add a localized Today or Yesterday prefix. The other helpers
 * compare days by year and day of year, give the current time, or reject timestamps that are too
 * early.
 */
package com.torririo.app.util;

import android.content.Context;

import com.torririo.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateLabels
{
	private static final SimpleDateFormat timeFormat =
			new SimpleDateFormat("HH:mm");
	private static final SimpleDateFormat dayMonthFormat =
			new SimpleDateFormat("d MMM");
	private static final SimpleDateFormat dayMonthYearFormat =
			new SimpleDateFormat("d MMM yyyy");
	private static final SimpleDateFormat dayMonthTimeFormat =
			new SimpleDateFormat("d MMM HH:mm");
	private static final SimpleDateFormat fullFormat =
		new SimpleDateFormat("d MMM yyyy HH:mm");

	public static String formatLong(Context ctx, Calendar day, Calendar now,
		Calendar yesterday)
	{
		return formatDate(ctx, day, now, yesterday, DateStyle.LONG);
	}

	public static String formatShort(Context ctx, Calendar day, Calendar now,
		Calendar yesterday)
	{
		return formatDate(ctx, day, now, yesterday, DateStyle.SHORT);
	}

	private static String formatDate(Context ctx, Calendar day, Calendar now,
		Calendar yesterday, DateStyle style)
	{
		String label = null;
		DayRelation relation = dayRelation(day, now, yesterday);
		int yearDiff = now.get(Calendar.YEAR) - day.get(Calendar.YEAR);

		// The year is shown by default, and LONG adds the time; the branches below narrow this for
		// today, yesterday and recent days.
		SimpleDateFormat format = dayMonthYearFormat;

		if (style == DateStyle.LONG)
			format = fullFormat;

		// Today and yesterday show only HH:mm in both styles. A day in the same year drops the
		// year. A December day seen in January of the next year gives yearDiff 1 with months 11
		// and 0, so it also drops the year.
		if (relation == DayRelation.TODAY || relation == DayRelation.YESTERDAY)
			format = timeFormat;
		else if (yearDiff == 0 || (yearDiff == 1 && now.get(Calendar.MONTH) == 0
				&& day.get(Calendar.MONTH) == 11))
		{
			format = dayMonthFormat;
			if (style == DateStyle.LONG)
				format = dayMonthTimeFormat;
		}

		label = format.format(day.getTime());
		// Yesterday gets a prefix in both styles, but Today gets one only in LONG, so SHORT shows
		// today as a bare time.
		if (relation == DayRelation.YESTERDAY)
			label = ctx.getString(R.string.yesterday) + " " + label;
		else if (style == DateStyle.LONG && relation == DayRelation.TODAY)
			label = ctx.getString(R.string.today) + " " + label;

		return label;
	}

	public static DayRelation dayRelation(Calendar day, Calendar now,
		Calendar yesterday)
	{
		// Today means the same year and the same day of year as now. Yesterday is checked against
		// the caller's calendar, so month and year boundaries depend on how the caller built it.
		if (now.get(Calendar.YEAR) - day.get(Calendar.YEAR) == 0 &&
			now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR))
		{
			return DayRelation.TODAY;
		}
		if (yesterday.get(Calendar.YEAR) == day.get(Calendar.YEAR) &&
			yesterday.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR))
		{
			return DayRelation.YESTERDAY;
		}
		return DayRelation.OTHER;
	}

	public static String formatLongDate(Context ctx, Date date)
	{
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar now = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		// Calendar.add also changes the year when it crosses one, so on the first day of a year,
		// yesterday falls in the previous year.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		return formatDate(ctx, day, now, yesterday, DateStyle.LONG);
	}

	public static Date now()
	{
		return new Date();
	}

	public static boolean isSameDay(Calendar day1, Calendar day2)
	{
		return day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR) &&
			day1.get(Calendar.DAY_OF_YEAR) == day2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * The bound is ten 366-day years after the epoch, 316,224,000,000 ms. The check is strict, so
	 * a time equal to the bound, zero, or a negative time is rejected.
	 */
	public static boolean isValidTimestamp(Date date)
	{
		// The earliest article must be published after 1980 to be considered
		// valid.
		return date.getTime() > (10L*1000*60*60*24*366);
	}

	public static long nowMillis()
	{
		return now().getTime();
	}
}
