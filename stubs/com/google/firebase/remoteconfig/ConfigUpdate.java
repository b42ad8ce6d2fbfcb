// Working replacement for Firebase Remote Config's ConfigUpdate (not served): the changed keys.
package com.google.firebase.remoteconfig;

import java.util.Set;

public class ConfigUpdate
{
    private final Set<String> _updatedKeys;

    public ConfigUpdate( Set<String> updatedKeys ) { _updatedKeys = updatedKeys; }

    public Set<String> getUpdatedKeys() { return _updatedKeys; }
}
