/*
 * A user's note on a job: its text, String ids for job, store, banner and brand, and a list of
 * context note ids. That list holds plain strings rather than links to note objects.
 */
package io.realm;

public interface com_ixvevan_realmmodels_RealmUserJobNoteRealmProxyInterface {
    public String realmGet$text();
    public void realmSet$text(String value);
    public String realmGet$jobId();
    public void realmSet$jobId(String value);
    public RealmList<String> realmGet$contextNoteIds();
    public void realmSet$contextNoteIds(RealmList<String> value);
    public String realmGet$storeId();
    public void realmSet$storeId(String value);
    public String realmGet$bannerId();
    public void realmSet$bannerId(String value);
    public String realmGet$brandId();
    public void realmSet$brandId(String value);
}
