// Stand-in for the settings library's exception for a setting the server did not send.
package com.bytedance.ies;

public class NullValueException extends Exception {
    public NullValueException() {
        super("value not set");
    }
}
