package io.realm;

import java.util.Date;

/**
 * Accessor pairs that Realm uses for ModelMetadata: a model name and a lastModified Date, with no
 * _id pair.
 */
public interface ModelMetadataRealmProxyInterface {
    public String realmGet$modelName();
    public void realmSet$modelName(String value);
    public java.util.Date realmGet$lastModified();
    public void realmSet$lastModified(java.util.Date value);
}
