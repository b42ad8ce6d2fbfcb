/*
 * Debug logging that tags every message with RemoteConfig.ID before handing the tag, message and
 * arguments to LogUtil.d.
 */
package com.elsarix.extension.firebase.remoteconfig.util;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.firebase.remoteconfig.RemoteConfig;

public class Logger
{
    public static void d( String tag, String message, Object... args )
    {
        LogUtil.d( RemoteConfig.ID, tag, message, args );
    }
}
