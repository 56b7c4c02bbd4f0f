// Stand-in for Google Play services: a buffer of invitations.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public final class InvitationBuffer extends AbstractDataBuffer<Invitation> {
    public InvitationBuffer(List<Invitation> items) { super(items); }
}
