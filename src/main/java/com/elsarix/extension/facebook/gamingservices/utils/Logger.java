/*
 * Debug logging that tags every message with GamingServices.ID before passing the tag, message and
 * arguments on to LogUtil.d.
 */
package com.elsarix.extension.facebook.gamingservices.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.facebook.gamingservices.GamingServices;

public class Logger
{
    public static void d( String tag, String message, Object... args )
    {
        LogUtil.d( GamingServices.ID, tag, message, args );
    }
}
