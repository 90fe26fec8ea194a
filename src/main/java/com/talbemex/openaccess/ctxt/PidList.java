package com.talbemex.openaccess.ctxt;

import com.talbemex.openaccess.ssp.DiagnosticList;
import com.talbemex.openaccess.ssp.GetSetting;
import com.talbemex.openaccess.ssp.IntegerGetSetting;
import com.talbemex.openaccess.ssp.StringGetSetting;

import java.sql.SQLException;
import java.util.Hashtable;

/**
 * The PidList is a cache for Properties for database Context.
 * If data is not found in the PidList, retrieve the data from
 * the Context. WARNING this request may involve an SSP packet.
 * @see Context
 */
public class PidList extends Hashtable {

    /**
     * Construction a PidList for the specified context
     * @param size the size of the Pid list
     * @param ctxt the Context that the properties are associated with
     */
	public PidList(int size, Context ctxt) {
		super(size);
		this.ctxt = ctxt;
	}

    /**
     * If the data is not in the PidList, request the data from
     * the Context.
     * @param pid the property id for this request
     * @param diagList the list to put diagnostics if an error occurs
     * @return the data associated with the property id for this Context
     */
	public Integer getPidInteger(int pid, DiagnosticList diagList)
            throws SQLException {

		Integer key = new Integer(pid);
		Integer value = (Integer) get(key);

		if (value != null) {
            return value;
        }

		IntegerGetSetting gs = new IntegerGetSetting(pid);
		GetSetting[] gsa = {gs};

		ctxt.getInfo(gsa, diagList);

		value = (Integer) gs.getInfo();
		put(key, value);

		return value;
	}

    /**
     * If the data is not in the PidList, request the data from
     * the Context.
     * @param pid the property id for this request
     * @param diagList the list to put diagnostics if an error occurs
     * @return the data associated with the property id for this Context
     */
	public int getPidInt(int pid, DiagnosticList diagList)
            throws SQLException {
		return getPidInteger(pid, diagList);
	}

    /**
     * If the data is not in the PidList, request the data from
     * the Context.
     * @param pid the property id for this request
     * @param diagList the list to put diagnostics if an error occurs
     * @return the data associated with the property id for this Context
     */
	public String getPidString(int pid, DiagnosticList diagList)
            throws SQLException {

		Integer key = new Integer(pid);
		String value = (String) get(key);

		if (value != null) {
			return value;
		}

		StringGetSetting gs = new StringGetSetting(pid);
		GetSetting[] gsa = {gs};

		ctxt.getInfo(gsa, diagList);

		value = (String) gs.getInfo();
		put(key, value);

		return value;
	}

    /**
     * Remove a Pid from the cache
     * @param pidInt the property id to remove
     */
	public void removePid(Integer pidInt) {
		remove(pidInt);
	}

	Context ctxt;

}
