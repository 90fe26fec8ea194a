/*
 * Describes a string variable of type code 4 with a caller-given length and reads its value as an
 * SSP string. It can decode with its own transliterator instead of the one the stream currently
 * uses.
 */
package com.talbemex.openaccess.describe;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.ssp.SspInputStream;

import java.io.IOException;

public class StringVariableDescriptor extends VariableDescriptor {
	private UtilTransliterator ut;

	public StringVariableDescriptor(int id, int length) {
		super(4, id, length);
	}

	public StringVariableDescriptor(int id, int length,
			UtilTransliterator transliterator) {
		super(4, id, length);
		this.ut = transliterator;
	}

	public void readObjectFrom(SspInputStream in) throws IOException,
			UtilException {
		// With no transliterator of its own, or the same one the stream already uses, it reads
		// directly; otherwise the finally block puts the stream's transliterator back even when
		// the read throws.
		if (this.ut == null) {
			object = in.readSSPString();
		} else {
			UtilTransliterator save_t = in.getTransliterator();
			if (save_t == this.ut) {
				object = in.readSSPString();
			} else {
				// read with this descriptor's transliterator, then restore the stream's
				try {
					in.setTransliterator(this.ut);
					object = in.readSSPString();
				} finally {
					in.setTransliterator(save_t);
				}
			}
		}
	}

}
