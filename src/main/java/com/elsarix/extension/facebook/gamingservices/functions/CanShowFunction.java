/*
 * Bridges a game-request check to ActionScript. The first argument, a string, becomes a
 * GameRequestContentObject, and the controller's canShow answer for it is what the FREUtils.call
 * lambda returns.
 */
package com.elsarix.extension.facebook.gamingservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.facebook.gamingservices.GamingServicesContext;
import com.elsarix.extension.facebook.gamingservices.controller.GameRequestContentObject;

public class CanShowFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        return FREUtils.call( context, () -> {
            // The call needs at least one argument, since args[0] is read with no length check.
            // The context must be a GamingServicesContext, or the cast fails inside the lambda.
            GameRequestContentObject content = new GameRequestContentObject( args[0].getAsString() );
            return ((GamingServicesContext) context).controller().canShow( content );
        } );
    }
}
