package flm.b4a.googleplay;

import anywheresoftware.b4a.BA;

import com.google.android.gms.games.snapshot.SnapshotContents;

import java.io.IOException;

/**
 * Wraps snapshot contents; all operations except IsInitialized require a non-null _SnShC.
 */
@BA.ShortName("GPlaySnapshotContents")
public class SnapshotContentsWrapper
{
	protected SnapshotContents _SnShC;


	public SnapshotContentsWrapper(SnapshotContents contents)
	{
		_SnShC = contents;
	}

	// Check if the snapshot contents have been initialized
	public boolean IsInitialized()
	{
		return (_SnShC != null);
	}

	// Replace a set of bytes in the underlying file content
	public boolean ModifyBytes(int DestOffset, byte[] ArrToModify, int StartIndex, int NumToWrite)
	{
		return _SnShC.modifyBytes(DestOffset, ArrToModify, StartIndex, NumToWrite);
	}

	// Reads the contents as a byte array
	public byte[] ReadFully() throws IOException
	{
		return _SnShC.readFully();
	}

	// Overwrite the underlying file with the given byte array
	public boolean WriteBytes(byte[] Content)
	{
		return _SnShC.writeBytes(Content);
	}

	// Check whether the Snapshot is currently closed.
	public boolean IsClosed()
	{
		return _SnShC.isClosed();
	}
}
