// Stand-in for the Bigo Ads SDK (not the real SDK): only the members this project calls.
package sg.bigo.ads;

public enum ConsentOptions {
    GDPR
}
