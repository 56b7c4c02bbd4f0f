// Stand-in for Google Play services: a participant's outcome in a turn-based match (value class).
package com.google.android.gms.games.multiplayer;

public final class ParticipantResult {
    public static final int MATCH_RESULT_UNINITIALIZED = -1, MATCH_RESULT_WIN = 0, MATCH_RESULT_LOSS = 1,
            MATCH_RESULT_TIE = 2, MATCH_RESULT_NONE = 3, MATCH_RESULT_DISCONNECT = 4, MATCH_RESULT_DISAGREED = 5;
    public static final int PLACING_UNINITIALIZED = -1;
    private final String participantId;
    private final int result, placing;

    public ParticipantResult(String participantId, int result, int placing) {
        if (result < MATCH_RESULT_UNINITIALIZED || result > MATCH_RESULT_DISAGREED)
            throw new IllegalArgumentException("Invalid match result " + result);
        this.participantId = participantId;
        this.result = result;
        this.placing = placing;
    }

    public String getParticipantId() { return participantId; }
    public int getResult() { return result; }
    public int getPlacing() { return placing; }
}
