/*
 * Builds a library turn-based match configuration for B4A code under the name
 * GPlayTurnBasedMatchConfig. One of the three Initialize variants fills _TBMC from invited player
 * IDs, auto-match criteria, an optional variant, or a mix of these. The getters read back from the
 * built config. The auto-match criteria Bundle comes from CreateAutoMatchCriteria and is passed in
 * as a plain Object.
 */
package flm.b4a.googleplay;

import android.os.Bundle;

import anywheresoftware.b4a.BA;

import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;

@BA.ShortName("GPlayTurnBasedMatchConfig")
public class TurnBasedMatchConfigWrapper
{
	/**
	 * Null until an Initialize variant runs, and the getters throw before then. Each Initialize
	 * call replaces the previous configuration.
	 */
	protected TurnBasedMatchConfig _TBMC;
	public void Initialize(Object InvitedPlayers)
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("TBMCfg.Initialize: " + InvitedPlayers);
		
		// Utils.FromStringObjectToArrayList converts the B4A value into the list of player IDs
		// that the builder expects.
		_TBMC = TurnBasedMatchConfig.builder()
				.addInvitedPlayers(Utils.FromStringObjectToArrayList(InvitedPlayers))
				.build();
	}
	public void InitializeWithAutoMatch(Object InitialPlayersOrNull, Object AutoMatchCriteriaBundle)
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("TBMCfg.InitializeWithAutoMatch: " + InitialPlayersOrNull + " criteria=" + AutoMatchCriteriaBundle.toString());
		
		// With no initial players, addInvitedPlayers is skipped, so the match is filled only
		// through auto-matching.
		if (InitialPlayersOrNull == null)
		{
			_TBMC = TurnBasedMatchConfig.builder()
					.setAutoMatchCriteria((Bundle)AutoMatchCriteriaBundle)
					.build();
		}
		else
		{
			_TBMC = TurnBasedMatchConfig.builder()
					.addInvitedPlayers(Utils.FromStringObjectToArrayList(InitialPlayersOrNull))
					.setAutoMatchCriteria((Bundle)AutoMatchCriteriaBundle)
					.build();
		}
	}
	public void InitializeWithAutoMatch2(Object InitialPlayersOrNull, Object AutoMatchCriteriaBundle, int Variant)
	{
		if (GooglePlayConnection.DEBUG)
			BA.Log("TBMCfg.InitializeWithAutoMatch2: " + InitialPlayersOrNull + " criteria=" + AutoMatchCriteriaBundle.toString() + " variant=" + Variant);
		
		// Same branching as InitializeWithAutoMatch, but the builder also receives Variant, which
		// can be MATCH_VARIANT_DEFAULT.
		if (InitialPlayersOrNull == null)
		{
			_TBMC = TurnBasedMatchConfig.builder()
					.setAutoMatchCriteria((Bundle)AutoMatchCriteriaBundle)
					.setVariant(Variant)
					.build();
		}
		else
		{
			_TBMC = TurnBasedMatchConfig.builder()
					.addInvitedPlayers(Utils.FromStringObjectToArrayList(InitialPlayersOrNull))
					.setAutoMatchCriteria((Bundle)AutoMatchCriteriaBundle)
					.setVariant(Variant)
					.build();
		}
	}
	public boolean IsInitialized()
	{
		return (_TBMC != null);
	}
	public String[] getInvitedPlayerIds()
	{
		return _TBMC.getInvitedPlayerIds();
	}
	public int getVariant()
	{
		return _TBMC.getVariant();
	}
	
	/**
	 * Creates a Bundle
	 */
	public static Object CreateAutoMatchCriteria(int MinAutoMatchPlayers, int MaxAutoMatchPlayers, long ExclusiveBitMaskIfAny)
	{
		// Returns the library's Bundle typed as Object so B4A can hold it and pass it back to
		// InitializeWithAutoMatch, which casts it back.
		return TurnBasedMatchConfig.createAutoMatchCriteria(MinAutoMatchPlayers, MaxAutoMatchPlayers, ExclusiveBitMaskIfAny);
	}
	
	/**
	 * Same -1 value as TurnBasedMatchWrapper.MATCH_VARIANT_DEFAULT.
	 */
	public final static int MATCH_VARIANT_DEFAULT = -1;
}
