// Stand-in for the CMB (China Merchants Bank) pay SDK's API object: a(intent, handler) reads the bank
// app's answer out of the returned intent and hands it to the handler.
package cmbapi;

import android.content.Intent;

public interface CMBApi {
    void a(Intent intent, CMBEventHandler handler);
}
