package com.talbemex.openaccess.ctxt;

import com.talbemex.openaccess.ssp.Chain;
import com.talbemex.openaccess.ssp.CodecChainedPacket;
import com.talbemex.openaccess.ssp.CodecGetSettings;
import com.talbemex.openaccess.ssp.Diagnostic;
import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.GetSetting;
import com.talbemex.openaccess.ssp.SetSetting;
import com.talbemex.openaccess.ssp.Ssp;
import com.talbemex.openaccess.ssp.SspContext;

import java.sql.SQLException;

public abstract class Context extends SspContext {

	protected Ssp	ssp;
	protected Chain	chain;
	protected boolean isActive;

	@Override
	public final Ssp getSsp() { return ssp; }

    /**
     * Is the Context active?
     * 
     * @return true if the context has not been closed or killed.
     */
    public boolean isActive() { return isActive; }

    /**
     * Abstract method to deactivate this <code>Context</code> so that the
     * context cannot be used to access the DBMS and its resources are
     * freed for other processes.
     */
    public abstract void deactivate(DiagnosticList diagList) throws SQLException;

    /**
     * Return the reference for this object.
     * 
     * @return the reference for this object
     */
	public int getReference() { return reference; }

	public final void setInfo( SetSetting[] infoList, DiagnosticList diagList)
            throws SQLException {

        CodecChainedPacket codec = ssp.getCodecSetSettings(infoList, this);

		chain.add(codec);
		chain.send(diagList);
	}

	public final void getInfo(GetSetting[] infoList, DiagnosticList diagList)
            throws SQLException {

		CodecGetSettings codec = ssp.getCodecGetSettings(infoList, this);

		chain.add(codec);
		chain.send(diagList);
	}


	final protected void clientCoreError(int errNo) throws SQLException {
		throw Diagnostic.ClientCoreError(errNo);
	}

}
