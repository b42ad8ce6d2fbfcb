/*
 * What controllers need from a context: the host activity and event dispatch.
 */
package com.elsarix.core.utils;

import android.app.Activity;

public interface IExtensionContext
{
    Activity getActivity();

    void dispatchEvent( String code, String level );
}
