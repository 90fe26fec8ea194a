/*
 * Declares the basic SSP stream contract for a variable: writing its definition, and writing or
 * reading its object together with an indicator; StreamVariable builds on it.
 */
package com.talbemex.openaccess.variables;

import com.talbemex.oautil.UtilException;
import com.talbemex.openaccess.ssp.SspInputStream;
import com.talbemex.openaccess.ssp.SspOutputStream;

import java.io.IOException;

public interface Variable {

	public void writeDefinitionOn( SspOutputStream outputStream ) throws IOException, UtilException;
	
	public void writeObjectAndIndicatorOn( SspOutputStream outputStream ) throws IOException, UtilException;
	
	public void readObjectAndIndicatorFrom( SspInputStream inputStream ) throws IOException, UtilException;
}
