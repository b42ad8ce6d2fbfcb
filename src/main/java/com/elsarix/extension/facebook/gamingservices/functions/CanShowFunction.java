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
        FREObject result = null;
        try
        {
            GamingServicesContext gContext = (GamingServicesContext) context;

            GameRequestContentObject content = new GameRequestContentObject( args[0].getAsString() );

            result = FREObject.newObject( gContext.controller().canShow( content ) );
        }
        catch ( Exception e )
        {
            FREUtils.handleException( context, e );
        }
        return result;
    }


}
