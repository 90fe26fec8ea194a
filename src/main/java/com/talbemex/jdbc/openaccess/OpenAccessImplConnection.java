package com.talbemex.jdbc.openaccess;

import com.talbemex.jdbc.oabase.BaseConnection;
import com.talbemex.jdbc.oabase.BaseConnectionProperties;
import com.talbemex.jdbc.oabase.BaseDriverPropertyInfos;
import com.talbemex.jdbc.oabase.BaseImplConnection;
import com.talbemex.jdbc.oabase.BaseImplStatement;
import com.talbemex.openaccess.ctxt.PidList;
import com.talbemex.openaccess.ctxt.conn.ConnectionContext;
import com.talbemex.openaccess.jdbc.ConnectAttributes;
import com.talbemex.openaccess.jdbc.Utils;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.Message;
import com.talbemex.openaccess.ssp.SlXid;
import com.talbemex.openaccess.ssp.SspFactory;
import com.talbemex.openaccess.ssp.SspLob;
import com.talbemex.openaccess.util.SlXaException;
import com.talbemex.openaccess.util.UnSyncVector;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;

public final class OpenAccessImplConnection extends BaseImplConnection {
    ConnectionContext conCtxt;
    BaseConnection    con;
    ConnectAttributes ca;
    private DiagnosticList diagnosticList;

/*	Rowid */
	private boolean _rowidRetrieved = false;
	private String  _rowidValue		= null;

/*	aggregate information */
	private String[] _aggregateFunctions = null;

/*	do we support RowID? */
	private Boolean _supportsRowId = null;

/*	do server-based Lobs exist on this connection */
	private Boolean _supportsLobsNatively = null;
    
    @Override
    protected void getImplPropertyInfo(BaseDriverPropertyInfos infos) {
        infos.put("DATABASE",Message.Gen.getMessage("msg.srvc.databaseName"),null,null,false);
        infos.put("PASSWORD",Message.Gen.getMessage("msg.srvc.password"),null,null,false);
        infos.put("PORTNUMBER",Message.Gen.getMessage("msg.srvc.portNumber"),null,null,true);
        infos.put("SERVERNAME",Message.Gen.getMessage("msg.srvc.serverName"),null,null,true);
        infos.put("USER",Message.Gen.getMessage("msg.srvc.user"),null,null,false);
        infos.put("DBUSER",Message.Gen.getMessage("msg.srvc.DBUser"),null,null,false);
        infos.put("DBPASSWORD",Message.Gen.getMessage("msg.srvc.DBPassword"),null,null,false);
        infos.put("SERVERDATASOURCE",Message.Gen.getMessage("msg.srvc.serverDataSource"),null, null,false);
        infos.put("BLOCKFETCHFORUPDATE",Message.Gen.getMessage("msg.srvc.blockFetchForUpdate"),null, null,false);
        infos.put("ALLOWPREFETCH",Message.Gen.getMessage("msg.srvc.allowPrefetch"),null, null,false);
        infos.put("FIXCHARTRIM",Message.Gen.getMessage("msg.srvc.fixCharTrim"),null, null,false);
        infos.put("SLKSTATICCURSORLONGCOLBUFFLEN",Message.Gen.getMessage("msg.srvc.SLKStaticCursorLongColBuffLen"),null, null,false);
        infos.put("HUSER",Message.Gen.getMessage("msg.srvc.HUser"),null,null,false);
        infos.put("HPASSWORD",Message.Gen.getMessage("msg.srvc.HPassword"),null,null,false);
        infos.put("NEWPASSWORD",Message.Gen.getMessage("msg.srvc.newPassword"),null,null,false);
        infos.put("IIOPOBJECTKEY",Message.Gen.getMessage("msg.srvc.IIOPObjectKey"),null,null,false);
	    infos.put("IIOPOPERATIONTARGET",Message.Gen.getMessage("msg.srvc.IIOPOperationTarget"),null,null,false);
        infos.put("ORANUMBER0ISNUMERIC",Message.Gen.getMessage("msg.srvc.ORANumber0IsNumeric"),null,null,false);
        infos.put("MSSMAPLONGTODECIMAL",Message.Gen.getMessage("msg.srvc.MSSMapLongToDecimal"),null,null,false);
        infos.put("APPLICATIONNAME",Message.Gen.getMessage("msg.srvc.applicationName"),null,null,false);
        infos.put("TRANSLITERATIONWASERVER",Message.Gen.getMessage("msg.srvc.transliterationWorkaroundServer"),null,null,false);
      try {
	    if( !SspFactory.isOpenAccessLocal() ){
			infos.put("ENCRYPTED",Message.Gen.getMessage("msg.srvc.encrypted"), null,null,false);
			infos.put("NETWORKPROTOCOL",Message.Gen.getMessage("msg.srvc.networkProtocol"),null, null,false);
			infos.put("CIPHERSUITES",Message.Gen.getMessage("msg.srvc.cipherSuites"),null, null,false);
			infos.put("TRUSTSTORE",Message.Gen.getMessage("msg.srvc.trustStore"),null, null,false);
			infos.put("TRUSTSTOREPASSWORD",Message.Gen.getMessage("msg.srvc.trustStorePassword"),null, null,false);
			infos.put("VALIDATESERVERCERTIFICATE",Message.Gen.getMessage("msg.srvc.validateServerCertificate"),null, null,false);
			infos.put("HOSTNAMEINCERTIFICATE",Message.Gen.getMessage("msg.srvc.hostNameInCertificate"),null,null,false);
			infos.put("CRYPTOPROTOCOLVERSION",Message.Gen.getMessage("msg.srvc.cryptoProtocolVersion"),null, null,false);
		}
	  } catch( SQLException exc ){}
	  try{
		if( SspFactory.isOpenAccess() ){
			infos.put("CUSTOMPROPERTIES",Message.Gen.getMessage("msg.srvc.customProperties"), null,null,false);
		}
	  } catch( SQLException exc ){}
    }






    @Override
    protected void setupImplConnection(BaseConnection con, BaseConnectionProperties props) {
	this.con = con;
	if( props == null ){
	    props = new BaseConnectionProperties();
	}
	props.remove("SSLDATAENCRYPTION");
	ca = new ConnectAttributes( props );
	diagnosticList = new DiagnosticList();
    }



//	put the warnings from the diagnostic list into the BaseWarnings class
//	for this connection and then clear the diagnostic list of warnings
    private void addWarnings(){
	SQLWarning	sqw = diagnosticList.getSQLWarning();
	if( sqw != null ){
		String args[] = new String[1];
		do{
			args[0] = sqw.getMessage();
			warnings.add(6001, args,sqw.getSQLState(),sqw.getErrorCode());
			sqw = sqw.getNextWarning();
		} while( sqw != null );
		diagnosticList.clear();
	}
    }



//  Get the BaseConnection for this connection
    public BaseConnection getConnection(){
	return con;
    }


    @Override
    public void open() throws SQLException {
		ConnectAttributes	attrs = getConnectAttributes();
		BaseConnectionProperties props = attrs.getBaseConnectionProperties();
		String encryptedOpt = props.get("ENCRYPTED");
		if( "1".equalsIgnoreCase(encryptedOpt ) ){
			attrs.setEncrypted();
		} else if( "true".equalsIgnoreCase(encryptedOpt ) ){
			attrs.setEncrypted();
		}

		conCtxt = new ConnectionContext(attrs ,null);
		conCtxt.connect(isXAConnection,diagnosticList);
		addWarnings();
		props.remove("SSLDATAENCRYPTION");
		if( Integer.parseInt(props.get("queryTimeout") ) == 0 ){
/*		if not, then pull it from connection context */
			Integer	jj = conCtxt.getDefaultQueryTimeout();
			if( jj != null && jj.intValue() > 0 ){
				props.put("queryTimeout", jj.toString() );
			}
		}
    }


	@Override
	protected void doUnlock() throws SQLException {
		conCtxt.doUnlock( diagnosticList );
	}





    @Override
    public void reset() throws SQLException {
	conCtxt.testAlive( diagnosticList );
    }



	@Override
	protected void commitTransaction() throws SQLException {
		conCtxt.commit(diagnosticList);
		addWarnings();
	}


	@Override
	protected void rollbackTransaction() throws SQLException {
		conCtxt.rollback(diagnosticList);
		addWarnings();
	}






	@Override
	protected BaseImplStatement createImplStatement(final int rsType,final int rsConcurrency) throws SQLException {
		return new OpenAccessImplStatement(this);
	}






    @Override
    public void close() throws SQLException {
	conCtxt.deactivate( diagnosticList );
	addWarnings();
	ca = null;
    }



/* --------------------------------------------------------------*/
/*start/stop manual transaction mode */
/* -------------------------------------------------------------*/
    @Override
    protected void startManualTransactionMode() throws SQLException {
	conCtxt.setAutoCommit(false,diagnosticList);
	addWarnings();
    }





    @Override
    protected void stopManualTransactionMode() throws SQLException {
	conCtxt.setAutoCommit(true,diagnosticList);
	addWarnings();
    }



    @Override
    protected String getCatalog() throws SQLException {
		return conCtxt.getCatalog(diagnosticList);
	}

    @Override
    protected void setCatalog(final String catalog) throws SQLException {
		conCtxt.setCatalog(catalog,diagnosticList);
	}


    @Override
    protected int getTransactionIsolation() throws SQLException {
		return Utils.NativeToJdbcTxnIsolation( conCtxt.getTransactionIsolation(diagnosticList) );
	}

    @Override
    protected void setTransactionIsolation(final int level) throws SQLException {
		int hlevel = Utils.JdbcToNativeTxnIsolation(level);
		int alevel = level;
		if( alevel == Connection.TRANSACTION_READ_UNCOMMITTED ){
			if( !conCtxt.supportsTransactionIsolation(hlevel,diagnosticList) ){
				alevel = Connection.TRANSACTION_READ_COMMITTED;
				hlevel = Utils.JdbcToNativeTxnIsolation(alevel);
			}
		}
		if( alevel == Connection.TRANSACTION_READ_COMMITTED ){
			if( !conCtxt.supportsTransactionIsolation(hlevel,diagnosticList) ){
				alevel = Connection.TRANSACTION_REPEATABLE_READ;
				hlevel = Utils.JdbcToNativeTxnIsolation(alevel);
			}
		}
		if( alevel == Connection.TRANSACTION_REPEATABLE_READ ){
			if( !conCtxt.supportsTransactionIsolation(hlevel,diagnosticList) ){
				alevel = Connection.TRANSACTION_SERIALIZABLE;
				hlevel = Utils.JdbcToNativeTxnIsolation(alevel);
			}
		}
		if( alevel == Connection.TRANSACTION_SERIALIZABLE ){
			if( !conCtxt.supportsTransactionIsolation(hlevel,diagnosticList) ){
				throw Message.Gen.getSqlException( 7391, "Connection.setTransactionIsolation("+level+")" );
			}
		}
		conCtxt.setTransactionIsolation( hlevel,diagnosticList );
	}






// ------------------- public ----------------------------------------------
	@Override
	public OpenAccessImplDatabaseMetaData createImplDatabaseMetaData(
		final BaseConnectionProperties p
	) throws SQLException {
	return new OpenAccessImplDatabaseMetaData(this);
    }




/* --------------------------------------------------------------
get a PidList  for this connection
-------------------------------------------------------------- */
    PidList getPidList(){
		return conCtxt.getPidList();
    }



/* --------------------------------------------------------------
get the rowid column name for getBestRowIdentifier()
-------------------------------------------------------------- */
    String getRowIdColumnName(final DiagnosticList   bDls){
		if( _rowidRetrieved ){
			return _rowidValue;
		}
		String _rowid = null;
		try{
/*		Get the pidList for this connection */
			PidList  pids=getPidList();
/*		ROWID Value */
			_rowid=pids.getPidString(11027,bDls);
/*		If supports RowID in OA, clip the rowIdName String */
			if( _rowid != null ){
				int     rowidLen = _rowid.length();
				if( rowidLen == 0 ){
					return null;
				}
/*			Clip trailing NUL characters from rowIdName */
				while( rowidLen > 0 && _rowid.charAt(rowidLen-1) == '\u0000' ){
				_rowid = _rowid.substring(0,rowidLen-1);
				rowidLen=_rowid.length();
				}
			}
			return _rowid;
		} catch( final SQLException exc ){
/*		a null rowidName indicates not supported. */
			return null;
		} finally {
			_rowidRetrieved = true;
			_rowidValue		= _rowid;
		}
    }




/* ---------------------------------------------------------------------
get set of aggregate functions supported by the target environment
--------------------------------------------------------------------- */
    @Override
    protected String[] getAggregateFunctions(){
		if( _aggregateFunctions != null ){
			return _aggregateFunctions;
		}
/*	else proceed to build a new list */
		try{
			int aggFuncs = getPidList().getPidInt(11251, diagnosticList);
			int len=0;
			if( (aggFuncs & 1) != 0){
				len++;
			}
			if( (aggFuncs & 2) != 0){
				len++;
			}
			if( (aggFuncs & 4) != 0){
				len++;
			}
			if( (aggFuncs & 8) != 0){
				len++;
			}
			if( (aggFuncs & 0x10) != 0){
				len++;
			}
			if( (aggFuncs & 0x20) != 0){
				len++;
			}
			_aggregateFunctions = new String[len];
			int     fill = 0;
			if((aggFuncs & 1) != 0){
				_aggregateFunctions[fill++]="AVG";
			}
			if((aggFuncs & 2) != 0){
				_aggregateFunctions[fill++]="COUNT";
			}
			if((aggFuncs & 4) != 0){
				_aggregateFunctions[fill++]="MAX";
			}
			if((aggFuncs & 8) != 0){
				_aggregateFunctions[fill++]="MIN";
			}
			if((aggFuncs & 0x10) != 0){
				_aggregateFunctions[fill++]="SUM";
			}
			if((aggFuncs & 0x20) != 0){
				_aggregateFunctions[fill++]="DISTINCT";
			}
			return _aggregateFunctions;
		} catch( final SQLException exc ){
		}
        return null;
    }



	@Override
	public int getEmptyRowInsertSyntax(){
		int	ret = 0;
		try{
			PidList pl	= getPidList();
			DiagnosticList bdl = DiagnosticList.GetADummyList();
			ret = pl.getPidInt(11401, bdl);
		} catch( final SQLException exc ){
		}
		return ret;
	}




	public int[] executeBatch(
		final UnSyncVector  	classes
		,final DiagnosticList	bdl
	  ) throws SQLException{
		return conCtxt.executeBatch(classes,bdl);
	}




	public void getLobLength(
		final SspLob	lob
	  ) throws SQLException{
		conCtxt.getLobLength(lob,diagnosticList);
	}




	public int getLobData(
		final SspLob	lob
		,final byte[]	dst
		,final int		offset
		,final long		position
		,final int		desiredLength
	  ) throws SQLException {
		return conCtxt.getLobData(lob,dst,offset,position,desiredLength,diagnosticList);
	}




	public int setLobData(
		final SspLob	lob
		,final byte[]	src
		,final int		offset
		,final long		position
		,final int		desiredLength
	  ) throws SQLException {
		return conCtxt.setLobData(lob,src,offset,position,desiredLength,diagnosticList);
	}




	public long getLobPosition(
		final SspLob	lob
		,final byte[]	dst
		,final long		startPos
	  ) throws SQLException{
		return conCtxt.getLobPosition(lob,dst,startPos,diagnosticList);
	}




	public void lobTruncate(
		final SspLob	lob
		,final long		len
	  ) throws SQLException{
		conCtxt.lobTruncate(lob,len,diagnosticList);
	}




/* -------------------------------------------------------------
 Open an xa transaction
 ---------------------------------------------------------------------*/
	public void xa_open() throws SQLException{
		conCtxt.xa_open(diagnosticList);
	}




/* ----------------------------------------------------------------------
 Close an xa transaction
 ---------------------------------------------------------------------*/
	public void xa_close() throws SQLException {
		conCtxt.xa_close(diagnosticList);
	}




/* -----------------------------------------------------------------
 XA XID Transaction methods
 ---------------------------------------------------------------------*/
	public void xa_start(final SlXid aXid,final int flags) throws SlXaException{
		conCtxt.xa_start(aXid,flags);
	}

	public void xa_end(final SlXid aXid,final int flags) throws SlXaException{
		conCtxt.xa_end(aXid,flags);
	}

	public int xa_prepare(final SlXid aXid) throws SlXaException{
		return conCtxt.xa_prepare(aXid);
	}

	public void xa_commit(final SlXid aXid,final boolean onePhaseFlag) throws SlXaException{
		conCtxt.xa_commit(aXid,onePhaseFlag);
	}

	public void xa_rollback(final SlXid aXid) throws SlXaException{
		conCtxt.xa_rollback(aXid);
	}

	public SlXid[] xa_recover(final int flags) throws SlXaException{
		return conCtxt.xa_recover(flags);
	}

	public void xa_forget(final SlXid aXid) throws SlXaException{
		conCtxt.xa_forget(aXid);
	}

	public int getXaTransactionTimeout() throws SlXaException {
		return conCtxt.getXaTransactionTimeout(diagnosticList);
	}

	public boolean setXATransactionTimeout(int seconds) throws SlXaException {
		return false;
	}


	public String getRmIdentification() throws SlXaException {
/*		return servername-portnumber-database-serverdatasource,
		where missing elements are just empty
*/
		return    	getAttributeValue( "SERVERNAME" )
					+"-"+
					getAttributeValue( "PORTNUMBER" )
					+"-"+
					getAttributeValue( "DATABASE" )
					+"-"+
					getAttributeValue( "SERVERDATASOURCE" );
	}






	private String getAttributeValue(String propertyName) {
		ConnectAttributes   attrs = getConnectAttributes();
		String scratch = attrs.getAttribute(propertyName);
		return (scratch == null)? "" : scratch;
	}





	private ConnectAttributes getConnectAttributes() {
		return ca;
	}




	@Override
	public boolean supportsCancel(  ) {
		return conCtxt.supportsCancel();
	}




	@Override
	public boolean supportsQueryTimeout() {
		try{
			return conCtxt.supportsQueryTimeout(DiagnosticList.GetADummyList() );
		} catch( final SQLException exc ){
/*		do nothing, just leave return false */
		}
		return false;
	}




	@Override
	public boolean supportsSelectStarCommaColumn() {
		boolean support = true;
		try{
			int rowidOpts = conCtxt.getRowIdOptions( DiagnosticList.GetADummyList() );
			support = ((rowidOpts & 1 )==0);
		} catch( final SQLException exc ){
/*		exception happened - just leave support=true */
		}
		return support;
	}




    	@Override
    	protected boolean shouldExposeGetSetUnicodeStream(){
		return true;
    	}




    	@Override
    	protected int getMaxLongDataFieldCacheSize(){
		return conCtxt.getSLKStaticCursorLongColBuffLen();
    	}




	@Override
	protected boolean exposeEmptyDBMDResultSetOnExecutionError(){
		return false;
	}




	@Override
	protected boolean supportsRowId(){
		if( _supportsRowId == null ){
			String rowIdColumnName = getRowIdColumnName( DiagnosticList.GetADummyList() );
			_supportsRowId = ((rowIdColumnName==null || rowIdColumnName.length() == 0 ) ? Boolean.FALSE : Boolean.TRUE );
		}
		return _supportsRowId.booleanValue();
	}




	public boolean supportsLobsNatively() {
		if( _supportsLobsNatively == null ){
			try{
				int lobSupport = conCtxt.supportsLobs(DiagnosticList.GetADummyList());
				_supportsLobsNatively = new Boolean( lobSupport != 0 );
			} catch( final SQLException exc ){
				_supportsLobsNatively = new Boolean(false);
			}
		}
		return _supportsLobsNatively.booleanValue();
	}




	public boolean supportsLobs() {
		return true;
	}




	@Override
	protected boolean enableXlobOnLongVarX() {
		return !supportsLobsNatively();
	}




	@Override
	protected void setSavepoint( String savePt ) throws SQLException{
		conCtxt.setSavepoint(savePt, diagnosticList );
	}




	@Override
	protected void releaseSavepoint( String savePt ) throws SQLException{
		conCtxt.releaseSavepoint(savePt,diagnosticList);
	}




	@Override
	protected void rollbackTransaction( String savePt ) throws SQLException {
		conCtxt.rollbackToSavepoint(savePt, diagnosticList );
	}



	public void setOemId(String oemId) throws SQLException {
		conCtxt.setOemId( oemId, diagnosticList );
	}




	public void setApplicationId(String applId) throws SQLException {
		conCtxt.setApplicationId( applId, diagnosticList );
	}




	@Override
	public boolean requiresUserId(){
		return false;
	}



	@Override
	protected String setClientApplicationName( String name ) throws SQLException {
		return conCtxt.setClientApplicationName( name, diagnosticList );
	}

	@Override
	protected String setClientAccountingInfo( String accountingInfo ) throws SQLException {
		return conCtxt.setClientAccountingInfo( accountingInfo, diagnosticList );
	}

	@Override
	protected String setClientHostName( String hostname ) throws SQLException {
		return conCtxt.setClientHostName( hostname, diagnosticList );
	}

	@Override
	protected String setClientUser( String user ) throws SQLException {
		return conCtxt.setClientUser( user, diagnosticList );
	}

	@Override
	protected String setClientProgramID( String programID ) throws SQLException {
		return conCtxt.setClientProgramID( programID, diagnosticList );
	}

}
