package com.lorritix.helpers;

import java.text.NumberFormat;
import java.util.Currency;

public class OsUtilsHelper
{
	/**
	 * The price as money in that currency, for the device's locale.
	 */
	public static String getFormattedPrice(double price, String currencyCode)
	{
		NumberFormat format = NumberFormat.getCurrencyInstance();
		format.setCurrency(Currency.getInstance(currencyCode));
		return format.format(price);
	}
}
