// Stand-in for the url_launcher Flutter plugin's web view activity, which no registry serves here:
// a plain Activity, so that ForwardingReceiver can finish it.
package io.flutter.plugins.urllauncher;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
