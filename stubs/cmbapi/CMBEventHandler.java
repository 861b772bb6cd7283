// Stand-in for the CMB pay SDK's answer handler: respCode 0 paid, 8 cancelled, others failed.
package cmbapi;

public interface CMBEventHandler {
    void onResp(int respCode, String respMsg);
}
