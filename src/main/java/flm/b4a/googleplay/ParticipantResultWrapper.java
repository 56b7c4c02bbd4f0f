/*
 * Holds one Play Games ParticipantResult, a participant's id, match result and placing, for B4A
 * code. It can be built empty and filled by Initialize, or it can wrap a ParticipantResult that
 * already exists. The getters read the wrapped object, so they throw NullPointerException until a
 * value is present.
 */
package flm.b4a.googleplay;

import com.google.android.gms.games.multiplayer.ParticipantResult;

@anywheresoftware.b4a.BA.ShortName("GPlayParticipantResult")
public class ParticipantResultWrapper
{
	//Google Play Services ParticipantResult
	public final static int PLACING_UNINITIALIZED=-1;
	public final static int MATCH_RESULT_DISAGREED=5;
	public final static int MATCH_RESULT_DISCONNECT=4;
	public final static int MATCH_RESULT_LOSS=1;
	public final static int MATCH_RESULT_NONE=3;
	public final static int MATCH_RESULT_TIE=2;
	public final static int MATCH_RESULT_UNINITIALIZED=-1;
	public final static int MATCH_RESULT_WIN=0;
	
	protected ParticipantResult _pResult=null;
	
	/**
	 * Leaves the wrapper empty, so IsInitialized is false until Initialize is called.
	 */
	public ParticipantResultWrapper()
	{
		_pResult=null;
	}
	
	public ParticipantResultWrapper(ParticipantResult pr)
	{
		_pResult=pr;
	}
	
	/**
	 * result takes one of the MATCH_RESULT_ constants, e.g. Initialize(id, MATCH_RESULT_WIN, 1)
	 * records a win in first place.
	 */
	public void Initialize(String participantId, int result, int placing)
	{
		_pResult=new ParticipantResult(participantId,result,placing);
	}
	
	public boolean IsInitialized()
	{ return (_pResult!=null); }
	
    public String getParticipantId()
    { return Utils.StringOrEmpty(_pResult.getParticipantId());}

    public int getPlacing()
	{ return _pResult.getPlacing();	}

    public int getResult()
	{ return _pResult.getResult();	}
}
