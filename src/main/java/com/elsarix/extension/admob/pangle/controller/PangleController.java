/*
 * Holds an extension context and reports fixed support and version values; it extends
 * ActivityStateListener but overrides none of its callbacks here.
 */
package com.elsarix.extension.admob.pangle.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;

public class PangleController
		extends ActivityStateListener
{
	public static final String TAG = "PangleController";


	///	CONSTRUCTOR
	///
	///


	private IExtensionContext _extContext;

	public PangleController( IExtensionContext context )
	{
		this._extContext = context;
	}


	public boolean isSupported( )
	{
		// Reports support unconditionally, without checking the device.
		return true;
	}


	public String version( )
	{
		return "7.5.0.2";
	}




	///	DISPOSE
	///
	///

	public void dispose( )
	{

	}



}
