// Stand-in for the websocket SDK: a message received on the app's long connection, posted on EventBus.
package com.ss.android.websocket.ws.event;

public class ReceivedMsgEvent {
    public final int msgType;
    public final long seqId;
    public final byte[] payload;

    public ReceivedMsgEvent(int msgType, long seqId, byte[] payload) {
        this.msgType = msgType;
        this.seqId = seqId;
        this.payload = payload;
    }
}
