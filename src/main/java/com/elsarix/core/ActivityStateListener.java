/*
 * Result hook for controllers. The empty default lets a subclass ignore activity results unless it
 * overrides this.
 */
package com.elsarix.core;

import android.content.Intent;

/**
 * Base of the controllers. A context that registers one hands it the activity results it receives.
 */
public abstract class ActivityStateListener
{
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
    }
}
