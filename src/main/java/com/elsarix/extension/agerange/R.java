package com.elsarix.extension.agerange;

public final class R
{
	private R()
	{

	}

	public static final class string
	{
		private string () {}
		public static int agerange_extensionid = 0x7f10002a;
	}
}
