/*
 * Declares the operations EngineState implements: three reads (config, health, route context) and
 * five writes, including the JSON config update; Companion is an empty holder object.
 */
package uniffi.tracelet_core;

import java.util.Map;

public interface EngineStateInterface {

    Companion Companion = new Companion();

    EngineConfig getConfig()
    ;
    
    HealthState getHealth()
    ;
    
    String getRouteContext()
    ;
    
    void setDynamicHeaders( Map<String, String> headers)
    ;
    
    void setRouteContext( String context)
    ;
    
    void setTracking( boolean tracking)
    ;
    
    void updateConfig( EngineConfig newConfig)
    ;
    
    void updateConfigFromJson( String json);
    
    
    public static final
    class Companion {
        private Companion() { }
    }

}
