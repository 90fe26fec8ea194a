package com.talbemex.openaccess.ssp;

import com.talbemex.oautil.UtilException;
import com.talbemex.oautil.UtilTransliterator;
import com.talbemex.openaccess.net.NetOutputStream;
import com.talbemex.openaccess.util.OutputStreamOnByteArray;

import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.SecureRandom;

public class SspOutputStreamOnDataOutputStream extends SspOutputStream
{
	private DataOutputStream dos;
	private NetOutputStream nos;

	private UtilTransliterator transliterator;
	private int[] returnedLength = new int[1];

	private byte[] byteBuf = new byte[80];

	private int index;
	private boolean newNibble;

	private static byte[] sequeLinkBytes = {83, 101, 113, 117, 101, 76, 105, 110, 107}; // "SequeLink"
	private static byte[] openAccessBytes = {79, 112, 101, 110, 65, 99, 99, 101, 115, 115}; // "OpenAccess"

	public void setOutputStream(NetOutputStream nos_)
	{
		nos = nos_;
		dos = new DataOutputStream(nos);
	}

	public UtilTransliterator getTransliterator()
	{
		return transliterator;
	}

	public void setTransliterator(UtilTransliterator t)
	{
		transliterator = t;
	}

	public int getPosition() throws IOException
	{
		return nos.getPosition();
	}

	public void setPosition(int n) throws IOException
	{
		nos.setPosition(n);
	}

	public void writeSSPInt8(int val) throws IOException
	{
		dos.write((byte)val);
	}

	public void writeSSPInt16(int val) throws IOException
	{
		dos.writeShort((short)val);
	}

	public void writeSSPFullInt32(int val) throws IOException
	{
		dos.writeInt(val);
	}

	public void writeSSPFullInt32(int pos, int val) throws IOException
	{
		int savePos = nos.getPosition();
		nos.setPosition(pos);
		dos.writeInt(val);
		nos.setPosition(savePos);
	}

	public void writeSSPUInt32(int val) throws IOException
	{
        if ((val < 0) || (val > 254))
        {
            dos.write(0xFF);
    		dos.writeInt(val);
        }
        else
        {
    		dos.write(val); // write LSByte
        }
	}

	public void writeSSPInt32(int val) throws IOException
	{
		if ((val < -127) || (val >= 127))
		{
			dos.write(128);
			dos.writeInt(val);
		}
		else
		{
			dos.write(val); // write LSByte
		}
	}

	public void writeSSPIndicator(int val) throws IOException
	{
		writeSSPInt32(val);
	}

	public void writeSSPEnum(int val) throws IOException
	{
		writeSSPInt32(val);
	}

	public void writeSSPErr(int val) throws IOException
	{
		writeSSPFullInt32(val);
	}

	public void writeSSPRefNum(int val) throws IOException
	{
		writeSSPUInt32(val);
	}

	public void writeSSPString(String s) throws IOException, UtilException
	{
		byte[] bytes = transliterator.encode(s, returnedLength);
		int len = returnedLength[0];
		writeSSPUInt32(len);
		dos.write(bytes, 0, len);
	} 

	public void writeSSPCipherString(String s) throws IOException, UtilException
	{
		byte[] cleardata = transliterator.encode(s);
		int blocksize = ((cleardata.length + 150) / 100) * 100;
		byte[] toWrite = scramble(cleardata, cleardata.length, blocksize);

		writeSSPUInt32(toWrite.length + 1); // length includes the leading 0 byte
		dos.write(0);
		dos.write(toWrite);
	}

	/**
	 * Converts the integer unscaled and scale into a string of the
	 * form: [-]nnn.nn[...] One can think of this method as doing the
	 * reverse of <code>new BigDecimal(...).</code>
	 * (Note for negative values, "sign" must be -1.)
	 */
	private String getValueString(int sign, String unscaled, int scale)
	{
		int intlen = unscaled.length() - scale; // the length of the int part
		if (intlen == 0) // doesn't require insertion of '.'
		{
			return (sign < 0 ? "-0." : "0.") + unscaled;
		}
		else 
		{  
			StringBuffer buf;
			int i;
			if (intlen > 0) // we need to insert '.' into unscaled
			{
				buf = new StringBuffer(unscaled);
				for (i = unscaled.length(); i < intlen; i++) buf.append('0');
				buf.insert(intlen, '.');
				
				// need to add sign if < 0
				if (sign < 0) buf.insert(0, '-');
			}
			else // intlen < 0, so we need to prepend zeros to unscaled
			{
				buf = new StringBuffer(3 - intlen + unscaled.length());

				buf.append(sign < 0 ? "-0." : "0.");

				// add zeros
				for (i = 0; i < -intlen; i++) buf.append('0');
				
				// finally, we append unscaled
				buf.append(unscaled);
			}
			return buf.toString();
		}
	}

	// Writes the value as packed BCD: digit nibbles with a sign nibble,
	// preceded by a scale byte and a digit count byte.
	public void writeSSPBcdType(BigDecimal bi) throws IOException
	{
		int lastNonZeroDigit=0;
		int firstNonZeroDigit=0;
		int scale=0;
		int ndigits=0;
		boolean seen_dot=false;
		int sign;
		newNibble = true;
		if (bi.signum() == -1) 
		{
			sign = 13; // sign byte for negative 
			bi = bi.negate();
		}
		else
		{
			sign = 12; // sign byte for positive 12
		}
		String s = getValueString(bi.signum(), bi.unscaledValue().abs().toString(), bi.scale());

		int len = s.length(); // end of the integer part once a '.' is passed
		int lastidx = len - 1; // last index

		// lastNonZeroDigit will point at last non-zero digit
		// (we do this backwards and start at end, and stop at the
		// first non-zero digit going backwards)
		lastNonZeroDigit = lastidx;
		char c = s.charAt(lastNonZeroDigit);
		while (lastNonZeroDigit > 0 && (c == '0' || c == '.')) 
		{
			if (c == '.')
			{
				len = lastNonZeroDigit;
			}
			c = s.charAt(--lastNonZeroDigit);
		}

		// firstNonZeroDigit will point at first non-zero digit
		// (we go forwards and stop at the first non-zero digit)
		firstNonZeroDigit = 0;
		c = s.charAt(firstNonZeroDigit);
		while (firstNonZeroDigit < lastNonZeroDigit && (c == '0' || c == '.')) 
		{
			if (c == '.') 
			{
				int leadingNsigned; // counts leading 0's

				// compute the scale (used on output)
				leadingNsigned = lastNonZeroDigit - firstNonZeroDigit;
				scale = leadingNsigned;
				seen_dot = true;
			}
			c = s.charAt(++firstNonZeroDigit); // get next char
		}

		// compute the number of bytes needed in the network output
		int nbytes = (lastNonZeroDigit - firstNonZeroDigit + 1) / 2 + 3;

		// make sure our buffer is big enough
		if (byteBuf.length < nbytes)
		{
			byteBuf = new byte[nbytes];
		}

		// index is used to write into byteBuf, from the end backwards
		index = nbytes;

		// write sign; the sign is always written
		encodeNibble((byte)sign);

		// now copy digits to byteBuf
		for (int i = lastNonZeroDigit; i >= firstNonZeroDigit; --i)
		{
			char digit = s.charAt(i);
			if (digit == '.' )
			{
				// the scale is the number of digits after the '.'
				int nsignedlfrac;
				nsignedlfrac = lastNonZeroDigit - i;
				scale = nsignedlfrac;
				seen_dot = true;
			}
			else
			{
				encodeNibble((byte)(digit - '0'));
				++ndigits; // count a digit
			}
		}

		if (!seen_dot)
		{
			// trailing integer zeros give a negative scale
			scale -= (len - (lastNonZeroDigit + 1));  
		}
		else if (lastNonZeroDigit == firstNonZeroDigit)
		{
			// if no non-zero digits, and we 'saw dot', then there is
			// actually an additional 0 digit that was skipped, since we
			// stop when we come to the decimal point
			if (s.charAt(lastNonZeroDigit) == '.')
			{
				// need to add the digit that was skipped
				++ndigits;
			}
		}

		// write out byte header with the exponent and digit count
		encodeByte((byte)scale);
		encodeByte((byte)ndigits);

		// finally, write to our output stream:
		dos.write(byteBuf, index, nbytes - index);
	}

	private void encodeNibble(byte val)
	{
		if (newNibble)
		{
			--index; // write_low_nibble
			byteBuf[index] = val; // low nibble is already OK
		}
		else
		{
			byteBuf[index] |= (val << 4); // write_high_nibble
		}
		newNibble = !newNibble;
	}

	private void encodeByte(byte val)
	{
		--index;
		byteBuf[index] = val;
	}

	public void writeSSPBinaryType(byte[] val) throws IOException
	{
		dos.writeInt(val.length);
		dos.write(val);
	}

	public void writeSSPFloatType(double val) throws IOException
	{
		dos.writeDouble(val);
	}


	public void writeSSPRealType(float val) throws IOException
	{
		dos.writeFloat(val);
	}


	public void writeXid(SlXid xid) throws IOException	
	{
		writeSSPFullInt32(xid.getFormatId());
		byte[] gtxid = xid.getGlobalTransactionId();
		byte[] branch = xid.getBranchQualifier();
		writeSSPInt32(gtxid.length);
		writeSSPInt32(branch.length);
		dos.write(gtxid);
		dos.write(branch);
	}

	public void writeSequeLink() throws IOException
	{
		dos.write(sequeLinkBytes);
	}

	public void writeOpenAccess() throws IOException
    {
        dos.write(openAccessBytes);
    }

    public void writeSSPASCIIString(String keyStr) throws IOException
    { 
    	int len = keyStr.length(); // could be 0

        writeSSPFullInt32(len); // must be full length
        
        byte[] bytes = new byte[len];
        for (int i = 0; i < keyStr.length(); i++)
        {
            bytes[i] = (byte) keyStr.charAt(i);
        } 

		dos.write(bytes); 
   }

////////////////////// scramble stuff ///////////////////////////////

    // 32 key rows of 8 bytes each; placeholder values
    private static byte[][] keyTable = new byte[32][8];

	private static byte[] scramble(byte[] cleardata, int cleardatasize, int blocksize)
	{
        //  randomly select one of the keys from the table
        byte[] keys = new byte[8];
        SecureRandom rand = new SecureRandom();
        int keyindex = rand.nextInt() & 0xFF;
        byte[] tmpkeys = keyTable[keyindex >>> 3]; // divide keyindex by 8
        System.arraycopy(tmpkeys, 0, keys, 0, 8);
          
    
        int offset;
        byte[] toWrite = new byte[blocksize];
        toWrite[0] = (byte)keyindex;

        // set up the bytes to write to output stream. Two cases: 
        // (1) size < 255, in which case we only need two bytes, one for
        //     the key offset, and then one for the size
        // (2) size >= 255, in which case we only need 0xFF for the size
        //     byte(s), then a full 32 bit int to hold the size of data
        //
        if (cleardatasize < 255)
        {
            offset = 2;
            toWrite[1] = (byte)cleardatasize;
        }
        else 
        {
            offset = 6;
            // start after the byte for the key index
            OutputStreamOnByteArray tmpbals = new OutputStreamOnByteArray(toWrite, 1, blocksize);
            DataOutputStream dos2 = new DataOutputStream(tmpbals);
            try
          	{
        		dos2.write(0xFF);
        		dos2.writeInt(cleardatasize);
          	}
          	catch (IOException e) {}
        }

        // copy the clear data to the target array (after the header)
        System.arraycopy(cleardata, 0, toWrite, offset, cleardatasize);

        // fill with random bytes to the end of the block size
        for (int i = offset + cleardatasize; i < toWrite.length; i++)
        {
            toWrite[i] = (byte)(rand.nextInt() & 0xFF);
        }

        int ikey = keyindex % 8;
        byte val;

        for (int i = 1; i < toWrite.length; i++)
        {
             val = (byte)(toWrite[i] ^ keys[ikey] ^ (ikey * keys[0]));
           
             // before modifying toWrite, set an entry in keys[] to modify later
             byte keyvaltomod =
                 (byte)(keys[ikey] + ((ikey < 7) ? keys[ikey + 1] : keys[0]));
           
             // avoid zero in the key array
             if (keyvaltomod == 0) keyvaltomod = 1;
           
             // finally, mod the key arrays
             keys[ikey] = keyvaltomod;
           
             // write into the output data
             toWrite[i] = val;
           
             // update the index for the key array 
             if (++ikey >= 8) ikey = 0;
        }
        return toWrite;
    }

    public void writeSSPLongVarBinary(byte[] bytes, int offset, int len) throws IOException
    {
    	writeSSPFullInt32(len);
    	dos.write(bytes, offset, len);
    }

    public void writeSSPLongVarChar(byte[] bytes, int offset, int len) throws IOException
    {
    	writeSSPUInt32(len);
    	dos.write(bytes, offset, len);
    }
}
