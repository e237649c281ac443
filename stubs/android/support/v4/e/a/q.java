// Stand-in for the support library's MediaControllerCompat.PlaybackInfo: the code only passes it on, so it holds nothing.
package android.support.v4.e.a;

public class q {
}
