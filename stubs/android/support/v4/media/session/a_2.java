/* Stand-in for an obfuscated class of the Android support library's media-session package; the app only names it as a parameter type. */
package android.support.v4.media.session;

public class a_2 {
}
