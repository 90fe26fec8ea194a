/*
 * Abstract base for the SSP protocol classes, which hand out one codec object per protocol
 * operation. Every getCodec* method here throws InternalError carrying the runtime class name and
 * the method name. A protocol version therefore supports an operation only if its subclass
 * overrides that factory, and an unsupported call fails as an Error that catch (SQLException) or
 * catch (Exception) blocks do not stop. getChain pairs this instance with the value of
 * getSspVersion. The abstract members that each concrete class must supply cover the network
 * session, the SSP input and output streams, transliteration, server version, cancel and close.
 */
package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.auth.MGSSHandle;
import com.talbemex.openaccess.auth.MGSSToken;
import com.talbemex.openaccess.describe.VariableDescriptor;
import com.talbemex.openaccess.net.Session;
import com.talbemex.openaccess.util.UnSyncVector;
import com.talbemex.openaccess.variables.CursorVariables;
import com.talbemex.openaccess.variables.StreamVariable;

import java.sql.SQLException;

/*
	Base class for the SSP protocol implementations.
*/
public abstract class Ssp
{
	/**
	 * Version codes 7, 8 and 9 (hex 0x07 to 0x09) that a concrete class can report through
	 * getSspVersion; getChain passes whatever is reported on to Chain.
	 */
	public static final int kSSPP_VERSION7 = 0x07;
	public static final int kSSPP_VERSION8 = 0x08;
	public static final int kSSPP_VERSION9 = 0x09;
	
/*
	Function that constructs the codec chain object
	for the protocol version of this instance.
*/
	public Chain getChain() { return new Chain(this, getSspVersion()); }

/*
	Function that return the used SSPP Protocol version implemented in
	the concrete class implementation.
*/
	public abstract int getSspVersion();

/*
	Function that allows clients to access codecs
*/
	public CodecAdmin getCodecAdmin(SspContext ctx, UnSyncVector descriptorReturnArray)
	{ 	
		// Example: on a subclass that does not override this, the InternalError message is that
		// subclass's fully qualified name, a space, then getCodecAdmin.
		throw new InternalError(this.getClass().getName()+" getCodecAdmin"); 
	}

	public CodecAssociate getCodecAssociate(String clientDTI, SspContext ctx) 
	{
		throw new InternalError(this.getClass().getName()+" getCodecAssociate"); 
	}

	public CodecChainedPacket getCodecClose(SspContext ctx) 
	{ 	
		throw new InternalError(this.getClass().getName()+" getCodecClose"); 
	}

	public CodecChainedPacket getCodecCloseCursor(SspContext ctx) 
	{ 	
		throw new InternalError(this.getClass().getName()+" getCodecCloseCursor"); 
	}

	public CodecChainedPacket getCodecCommit(SspContext ctx) 
	{
		throw new InternalError(this.getClass().getName()+" getCodecCommit"); 
	}

	/**
	 * The cursor and param variants share a signature but are separate factories, so a subclass
	 * that overrides one still throws for the other.
	 */
	public CodecDefineDescribe getCodecDefineDescribeCursor(VariableDescriptor[] columns, SspContext ctx)
	{ 	
		throw new InternalError(this.getClass().getName()+" getCodecDefineDescribeCursor"); 
	}

	public CodecDefineDescribe getCodecDefineDescribeParam(VariableDescriptor[] params, SspContext ctx)
	{ 	
		throw new InternalError(this.getClass().getName()+" getCodecDefineDescribeParam"); 
	}

	public CodecExec getCodecExec(SspContext ctx,
					   UnSyncVector resultColumns,
					   UnSyncVector resultParams)
	{	
		throw new InternalError(this.getClass().getName()+" getCodecExec"); 
	}

	/**
	 * Unlike getCodecExec, the direct variant receives the query text itself; both take two
	 * UnSyncVectors, one for result columns and one for result parameters.
	 */
	public CodecExecDirect getCodecExecDirect(String query,
					   SspContext ctx,
					   UnSyncVector resultColumns,
					   UnSyncVector resultParams)
	{	
		throw new InternalError(this.getClass().getName()+" getCodecExecDirect"); 
	}

    public CodecExecRsn getCodecExecRsn(SspContext ctx, 
            					int bufferIndex,
            					UnSyncVector resultColumns,
            					UnSyncVector resultParams)
    {
        throw new InternalError(this.getClass().getName()+" getCodecExecRsn");
    }
    
	public CodecExtendedDefine getCodecExtendedDefine(UnSyncVector newVals, SspContext ctx)
	{ throw new InternalError(this.getClass().getName()+" getCodecExtendedDefine"); }

	public CodecFetch getCodecFetch(int nrrows, CursorVariables colvars, UnSyncVector returnvars, SspContext ctx)
	{ throw new InternalError(this.getClass().getName()+" getCodecFetch"); }

	public CodecFreeVariables getCodecFreeVariables(int spaces,SspContext ctx)
	{ 
		throw new InternalError(this.getClass().getName()+" getCodecFreeVariables"); 
	}

	public CodecGetDescribe getCodecGetDescribeCursor(VariableDescriptor returnColDesc[], SspContext ctx)
	{ throw new InternalError(this.getClass().getName()+" getCodecGetDescribeCursor"); }
	
	public CodecGetDescribe getCodecGetDescribeParam(VariableDescriptor returnParamDesc[], SspContext ctx)
	{ 
		throw new InternalError(this.getClass().getName()+" getCodecGetDescribeParam"); 
	}

    public CodecGetLobLength getCodecGetLobLength(SspContext ctx, SspLob sspLob)
    { 
        throw new InternalError(this.getClass().getName()+" getCodecGetLobLength"); 
    }

    /**
     * Two positions are involved: offset is an int index into buffer, while from is a long
     * position in the LOB, and numBytes is an int count; the set variant below takes the same six
     * arguments.
     */
    public CodecGetLobData getCodecGetLobData(SspContext ctx, SspLob sspLob, byte[] buffer, int offset, long from, int numBytes)
    { 
        throw new InternalError(this.getClass().getName()+" getCodecGetLobData"); 
    }
    
    public CodecSetLobData getCodecSetLobData(SspContext ctx, SspLob sspLob, byte[] buffer, int offset, long from, int numBytes)
    { 
        throw new InternalError(this.getClass().getName()+" getCodecSetLobData"); 
    }
    
    public CodecLobTruncate getCodecLobTruncate(SspContext ctx, SspLob sspLob, long length)
    { 
        throw new InternalError(this.getClass().getName()+" getCodecLobTruncate"); 
    }

    public CodecGetLobPosition getCodecGetLobPosition(SspContext ctx, SspLob sspLob, byte[] pattern, long from) 
    { 
        throw new InternalError(this.getClass().getName()+" getCodecGetLobPosition"); 
    }

	public CodecGetSettings getCodecGetSettings(GetSetting[] settings,
									 SspContext ctx)
	{ throw new InternalError(this.getClass().getName()+" getCodecGetSettings"); }

	public CodecChainedPacket getCodecLogoff(SspContext ctx)
	{ 	
		throw new InternalError(this.getClass().getName()+" getCodecLogoff"); 
	}

	public CodecLogon getCodecLogon(AttribList attribs, SspContext ctx) 
	{ 	
		throw new InternalError(this.getClass().getName()+" getCodecLogon"); 
	}

	public CodecNextResult getCodecNextResult(SspContext ctx, UnSyncVector columnReturnCodes) 
	{ throw new InternalError(this.getClass().getName()+" getCodecNextResult"); }

	public CodecNImmediate getCodecNImmediate(UnSyncVector returncolumns, SspContext ctx)
	{ 	
		throw new InternalError(this.getClass().getName()+" getCodecNImmediate"); 	
	}

	public CodecOpen getCodecOpen(int cid,SspContext ctx)
	{ 	
		throw new InternalError(this.getClass().getName()+" getCodecOpen"); 
	}

	public CodecPartialBind getCodecPartialBind(StreamVariable vars, SspContext ctx)
	{ throw new InternalError(this.getClass().getName()+" getCodecPartialBind"); }

	public CodecPartialFetch getCodecPartialFetch(StreamVariable colinfo, SspContext ctx)
	{ throw new InternalError(this.getClass().getName()+" getCodecPartialFetch"); }

	public CodecChainedPacket getCodecRollback(SspContext ctx)
	{	
		throw new InternalError(this.getClass().getName()+" getCodecRollback"); 
	}

	/**
	 * Settings travel as arrays of Setting subclasses. A SetGetSetting writes its id and then its
	 * type, and its readObjectFrom takes the reply, while a SetSetting only writes id and type.
	 */
	public CodecChainedPacket getCodecSetGetSettings(SetGetSetting[] settings,
									  SspContext ctx)
	{ 
		throw new InternalError(this.getClass().getName()+" getCodecSetGetSettings");
	}

	public CodecChainedPacket getCodecSetSettings(SetSetting[] settings, SspContext ctx)
	{	throw new InternalError(this.getClass().getName()+" getCodecSetSettings"); }

	public CodecXaXainfo getCodecXaOpen(SspContext ctx)
	{ 	
		throw new InternalError(this.getClass().getName()+" getCodecXaOpen"); 
	}

	public CodecXaXainfo getCodecXaClose(SspContext ctx)
	{  	
		throw new InternalError(this.getClass().getName()+" getCodecXaClose"); 
	}

	/**
	 * XA start and commit take an int onePhase and end takes an int suspendAndRelease, not
	 * booleans; the base class passes none of them on, so the overriding subclass decides how they
	 * are read.
	 */
	public CodecXaXid getCodecXaStart(SspContext ctx, SlXid xid, int onePhase)
	{	
		throw new InternalError(this.getClass().getName()+" getCodecXaStart"); 
	}

	public CodecXaXid getCodecXaEnd(SspContext ctx, SlXid xid, int suspendAndRelease)
	{	
		throw new InternalError(this.getClass().getName()+" getCodecXaEnd"); 
	}

	public CodecXaXid getCodecXaPrepare(SspContext ctx, SlXid xid)
	{ 	
		throw new InternalError(this.getClass().getName()+" getCodecXaPrepare"); 
	}

	public CodecXaXid getCodecXaCommit(SspContext ctx, SlXid xid, int onePhase)
	{ 	
		throw new InternalError(this.getClass().getName()+" getCodecXaCommit"); 
	}

	public CodecXaXid getCodecXaRollback(SspContext ctx, SlXid xid)
	{ 	
		throw new InternalError(this.getClass().getName()+" getCodecXaRollback"); 
	}

	public CodecXaXid getCodecXaForget(SspContext ctx, SlXid xid)
	{   
		throw new InternalError(this.getClass().getName()+" getCodecXaForget"); 
	}

	public CodecXaRecover getCodecXaRecover(SspContext ctx, int flags)
	{   
		throw new InternalError(this.getClass().getName()+" getCodecXaRecover"); 
	}

	public CodecAuthenticate getCodecAuthenticate(SspContext ctx, 
			MGSSHandle handle, MGSSToken token, int outBufSize)
	{
		throw new InternalError(this.getClass().getName()+" getCodecAuthenticate");
	}

	/**
	 * The three savepoint factories all return CodecSavepoint and each takes the savepoint name as
	 * a String, so only the factory chosen tells them apart.
	 */
	public CodecSavepoint getCodecSetSavepoint(SspContext ctx, String name)
	{
		throw new InternalError(this.getClass().getName()+" getCodecSetSavepoint");
	}
	
	public CodecSavepoint getCodecRollbackToSavepoint(SspContext ctx, String name)
	{
		throw new InternalError(this.getClass().getName()+" getCodecRollbackToSavepoint");
	}
	
	public CodecSavepoint getCodecReleaseSavepoint(SspContext ctx, String name)
	{
		throw new InternalError(this.getClass().getName()+" getCodecReleaseSavepoint");
	}

    public CodecExecArray getCodecExecArray(
        SspContext ctx, 
        int nrOfRows, 
        UnSyncVector resultColumns,
        UnSyncVector resultParams)
        {
        throw new InternalError(this.getClass().getName()+" getCodecGetCodecExecArray");
        }

	/**
	 * Separate from getCodecLogon though it takes the same AttribList and context, so a subclass
	 * can support plain logon while still throwing for XA logon.
	 */
	public CodecLogonForXa getCodecLogonForXa(AttribList attribs, SspContext ctx)
	{
		throw new InternalError(this.getClass().getName()+" getCodecLogonForXa");
	}
	
/**
 * From here down every member is abstract, so a concrete subclass must provide the session, both
 * streams, the transliterators, versions, cancel and close before it can be instantiated.
 */
public abstract Session getNetworkSession();	
public abstract SspInputStream getSspInputStream();	
public abstract SspOutputStream getSspOutputStream();

	public abstract UtilTransliterator getDefaultTransliterator();
	public abstract UtilTransliterator getAsciiTransliterator();
	/**
	 * Only getTransliterator takes an encoding name and declares SQLException; the default and
	 * ASCII getters declare no exception.
	 */
	public abstract UtilTransliterator getTransliterator(String encoding) throws SQLException;

	public abstract byte[] transliterate(String source) throws SQLException;
	/**
	 * Package-private, unlike the public getters, so only classes in this package can replace the
	 * default transliterator.
	 */
	abstract void setDefaultTransliterator(UtilTransliterator trans );

	/**
	 * Workaround codes are plain ints set separately for server and client; applying them is a
	 * separate call that declares SQLException.
	 */
	public abstract void setTransliterationWorkaroundServer( int workaround );
	public abstract void setTransliterationWorkaroundClient( int workaround );
	public abstract void applyTransliterationWorkarounds() throws SQLException;

/**
 * Distinct from getSspVersion, which reports the protocol version the concrete class implements.
 */
public abstract int getServerVersion();
/**
 * Callers can check supportsCancel before calling cancel, which declares SQLException.
 */
public abstract boolean supportsCancel();
public abstract void cancel() throws SQLException;

/*
	Close this protocol instance
*/
public abstract void close() throws SQLException;
}
