/*
 * Ignores its arguments, gets the friend finder dialog from the GamingServicesContext controller
 * and returns what its show call gives, all inside FREUtils.call.
 */
package com.elsarix.extension.facebook.gamingservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.facebook.gamingservices.GamingServicesContext;

public class ShowFriendFinderDialogFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        return FREUtils.call( context, () -> ((GamingServicesContext) context).controller().friendFinderDialog().show() );
    }
}
