package io.realm;

/**
 * Accessor pairs that Realm uses for ServerImageLink: four string fields, one full-size entry and
 * three named by width. CareCentre holds one as logoLink.
 */
public interface ServerImageLinkRealmProxyInterface {
    public String realmGet$fullSize();
    public void realmSet$fullSize(String value);
    public String realmGet$w1280();
    public void realmSet$w1280(String value);
    public String realmGet$w320();
    public void realmSet$w320(String value);
    public String realmGet$w640();
    public void realmSet$w640(String value);
}
