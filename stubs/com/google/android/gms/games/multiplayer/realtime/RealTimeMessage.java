// Stand-in for Google Play services: a message received in a real-time room (value class).
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage {
    private final String senderParticipantId;
    private final byte[] messageData;
    private final boolean reliable;

    public RealTimeMessage(String senderParticipantId, byte[] messageData, boolean reliable) {
        this.senderParticipantId = senderParticipantId;
        this.messageData = messageData.clone();
        this.reliable = reliable;
    }

    public String getSenderParticipantId() { return senderParticipantId; }
    public byte[] getMessageData() { return messageData.clone(); }
    public boolean isReliable() { return reliable; }
}
