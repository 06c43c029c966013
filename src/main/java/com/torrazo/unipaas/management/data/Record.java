package com.torrazo.unipaas.management.data;

import com.magic.java.elemnts.DotNetToJavaStringHelper;
import com.magic.java.elemnts.RefObject;
import com.torrazo.richclient.util.Base64;
import com.torrazo.unipaas.Manager;
import com.torrazo.util.Enums;
import com.torrazo.util.StorageAttribute_Class;
import com.torrazo.util.StrUtil;
import com.torrazo.util.UtilStrByteMode;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class Record implements IRecord, Comparable
{

	public final boolean getInCompute()
	{
		return _inCompute;
	}
	
	protected boolean _inCompute; // Stack compute existence indicator
	
	public final boolean getInRecompute()
	{
		return _inRecompute;
	}
	
	protected boolean _inRecompute;
	
	protected DataModificationTypes _mode = DataModificationTypes.NONE;
	
	@Override
	public final DataModificationTypes getMode()
	{
		return _mode;
	}

	protected int _id = Integer.MIN_VALUE;
	
	@Override
	public final int getId()
	{
		return _id;
	}
	
	protected boolean _newRec;
	protected ObjectReferencesCollection _dcRefs;
	protected com.torrazo.richclient.data.DataView _dataview; // To which we belong

	

		
	@Override
	public final boolean isNewRec(){return _newRec;}
	

	/**
	 * returns the id of the DcValues referenced for the given control, or -2 if there is none
	 */
	@Override
	public final int getDcId(int ditIdx)
	{		
		int dcId = -2;
		
		if(_dcRefs != null){	
			for(ObjectReferenceBase ref: _dcRefs)
			{
				DcValuesReference objdcRef = (DcValuesReference) ref;
				if (ditIdx == objdcRef.ditIdx)
				{
					dcId = objdcRef.getDcValues().getId();
					break;
				}
			}
		}

		return dcId;
	}
	
	
	@Override
	public String getFieldDataXML(int fldIdx, boolean getOldVal) throws Exception
	{
		return null;
	}

	
	/**
	 * Each pair of hex digits becomes one character, e.g. "4142" gives "AB". An odd-length input
	 * throws on the missing last digit.
	 */
	private static String byteStreamToString(StringBuilder stream) {
		StringBuilder result = new StringBuilder(stream.length() / 2);


		for (int indx = 0; indx < stream.length(); indx += 2)
		{
			char currChar = (char) DotNetToJavaStringHelper.ConvertStringToNumberByBase ("" + stream.charAt(indx) + stream.charAt(indx + 1), 16);		
			result.append(currChar);
		}

		return result.toString();
	}

	
	public static String byteStreamToString(String stream) {
		return byteStreamToString(new StringBuilder(stream));
	}

	
	/**
	 * Every case except BOOLEAN writes a 4-digit uppercase hex length prefix in the environment
	 * encoding, followed by the data bytes. Any exception is swallowed, so an encoding failure, an
	 * unparsable number or an unlisted attribute returns null instead of a buffer.
	 */
	public static byte[] serializeItemVal(String itemVal, StorageAttribute_Class.StorageAttribute itemAttr){
		assert (itemVal != null);

		String encoding = null;
		String valueSize = "";
		String tmpBufLen = "";
		byte[] tmpBuf = null;
		
		//Get encoding format
		if (UtilStrByteMode.isLocaleDefLangDBCS())
			encoding = UtilStrByteMode.getDefaultEncoding();
		else
			encoding = Manager.getEnvironment().GetEncoding();
			
		
		try
		{
			switch (itemAttr)
			{		
				case NUMERIC:
				case DATE:
				case TIME:
					NUM_TYPE numType = new NUM_TYPE(itemVal);
					tmpBuf = numType._data;
					break;
				
				case BOOLEAN:
					tmpBuf = itemVal.getBytes(Manager.getEnvironment().GetEncoding());
					break;
				
				case ALPHA:
					itemVal = StrUtil.rtrim(itemVal);
					
					// For ALPHA the prefix counts the bytes of the trimmed value in the
					// locale-dependent encoding chosen above, as deSerializeItemVal reads them.
					valueSize = (DotNetToJavaStringHelper.ConvertNumberToStringInBase (itemVal.getBytes(encoding).length, 16)).toUpperCase();
					// Left-pads the hex length to 4 digits, e.g. 300 gives "12C" and then "012C".
					// A length above 0xFFFF gives more than 4 digits, which a reader taking
					// exactly 4 bytes will misparse.
					for (int j = 0; j < 4 - valueSize.length(); j++)
						tmpBufLen = tmpBufLen + '0';
					tmpBufLen = tmpBufLen + valueSize;
					
					byte[] dataLen = tmpBufLen.getBytes(Manager.getEnvironment().GetEncoding());
					byte[] data = itemVal.getBytes(encoding);
					
					tmpBuf = new byte[dataLen.length + data.length];
					System.arraycopy(dataLen, 0, tmpBuf, 0, dataLen.length);
					System.arraycopy(data, 0, tmpBuf, dataLen.length, data.length);
					break;
				
				case UNICODE:
					itemVal = StrUtil.rtrim(itemVal);
					
					// The prefix counts UTF-16 code units, not lenB's bytes of a double-byte locale.
					valueSize = (DotNetToJavaStringHelper.ConvertNumberToStringInBase (itemVal.length(), 16)).toUpperCase();
					for (int j = 0; j < 4 - valueSize.length(); j++)
						tmpBufLen = tmpBufLen + '0';
					tmpBufLen = tmpBufLen + valueSize;

					dataLen = tmpBufLen.getBytes(Manager.getEnvironment().GetEncoding());
					// UTF-16LE here matches deSerializeItemVal, which reads the UNICODE prefix,
					// doubles it and decodes that many bytes as UTF-16LE.
					data = itemVal.getBytes("UTF-16LE");

					tmpBuf = new byte[dataLen.length + data.length];
					System.arraycopy(dataLen, 0, tmpBuf, 0, dataLen.length);
					System.arraycopy(data, 0, tmpBuf, dataLen.length, data.length);
					break;
					
				case BLOB:
					valueSize = (DotNetToJavaStringHelper.ConvertNumberToStringInBase (UtilStrByteMode.lenB(itemVal), 16)).toUpperCase();
					for (int j = 0; j < 4 - valueSize.length(); j++)
						tmpBufLen = tmpBufLen + '0';
					tmpBufLen = tmpBufLen + valueSize;

					dataLen = tmpBufLen.getBytes(Manager.getEnvironment().GetEncoding());
					data = itemVal.getBytes(Manager.getEnvironment().GetEncoding());

					tmpBuf = new byte[dataLen.length + data.length];
					System.arraycopy(dataLen, 0, tmpBuf, 0, dataLen.length);
					System.arraycopy(data, 0, tmpBuf, dataLen.length, data.length);
					break;
				default:
					break;
			}
		}
		catch (Exception e)
		{}
		
		return tmpBuf;
	}
	
	
	/**
	 * Serializes the item data to a string: every segment of the value is preceded by its length in 4 digit HEX
	 * format, blob values are written as a hex dump or in Base64.
	 */
	public static String serializeItemVal(String itemVal, StorageAttribute_Class.StorageAttribute itemAttr,
			StorageAttribute_Class.StorageAttribute cellAttr, boolean toBase64)
	{
		assert (itemVal != null);

		int nullChrPos, strLen, numOfNulls; // item var data length
		int pos; // data position indicator

		// Maximum size of a segment in a spanned field (32768 has a special
		// meaning)
		final int SEG_MAX_SIZE = 32767;

		// Maximum size of a segment of a DBCS alpha vector
		final int DBCS_SEG_MAX_SIZE = 16383;

		String digit; // used for number conversion

		// size of the number in hex digits
		int numSize = Manager.getEnvironment().GetSignificantNumSize() * 2;

		StringBuilder tmpBuf = new StringBuilder();

		switch (itemAttr)
		{
		case NUMERIC:
		case DATE:
		case TIME:
			// take the hex digits as they are, or convert them to Base64
			if (toBase64 == false)
				itemVal = itemVal.substring(0, numSize);
			else
				itemVal = Base64.encode(byteStreamToString(itemVal.substring(0, numSize)), 
						Manager.getEnvironment().GetEncoding());
			break;
		case ALPHA:
		case UNICODE: // the string might contain NULL chars, which are
						// encoded separately
			itemVal = StrUtil.rtrim(itemVal); // delete tail char items
			pos = 0;
			// An empty value finds no NUL and produces just "0000".
			strLen = itemVal.length();
			// Each run of text ending at a NUL is written as its length plus 0x8000, then the
			// text, then a 4-digit NUL count, then "00" per NUL. For example "AB\0\0C" becomes
			// "8002AB0002" + "0000" + "0001C". The text after the last NUL is left in itemVal and
			// appended after the switch.
			do
			{
				nullChrPos = itemVal.indexOf(0, pos);
				if (nullChrPos == -1) // no more nulls
				{
					// set len in 4 digit HEX format, with leading zeros
					digit = (DotNetToJavaStringHelper.ConvertNumberToStringInBase (strLen - pos, 16)).toUpperCase();
					for (int j = 0; j < 4 - digit.length(); j++)
						tmpBuf.append('0');
					tmpBuf.append(digit);

					if (pos > 0)
						itemVal = itemVal.substring(pos, strLen);
					pos = strLen;
				} // no more nulls
				else
					// there are nulls in string - encode and write it to buffer
				{
					// set len of the part before the nulls in HEX format,
					// bit 15 is set
					digit = DotNetToJavaStringHelper.ConvertNumberToStringInBase (nullChrPos - pos + 32768, 16).toUpperCase();
					tmpBuf.append(digit);
					tmpBuf.append(itemVal.substring(pos, nullChrPos));

					// count nulls
					numOfNulls = 1;
					while (numOfNulls < strLen - nullChrPos && itemVal.charAt(nullChrPos + numOfNulls) == (char) 0)
						numOfNulls++;

					// set total number of nulls in 4 digit HEX format,
					// with leading zeros
					digit = "0000" + DotNetToJavaStringHelper.ConvertNumberToStringInBase (numOfNulls, 16).toUpperCase();
					tmpBuf.append(digit.substring(digit.length() - 4));

					// encode nulls
					pos = nullChrPos;
					for (int j = numOfNulls; j > 0; j--)
					{
						int asciiCode = itemVal.charAt(nullChrPos);
						String tmpStr = "0" + DotNetToJavaStringHelper.ConvertNumberToStringInBase (asciiCode, 16);
						tmpStr = tmpStr.substring(tmpStr.length() - 2); // take
																		// 2
																		// rightmost
																		// digits
						tmpBuf.append(tmpStr);
						pos++;
					}

					// When the value ends in NULs, a zero-length final segment closes it, and
					// itemVal is cleared so nothing more is appended at the end.
					if (pos >= strLen) // nulls till end of string
					{
						tmpBuf.append("0000");
						itemVal = "";
						break;
					}
				}
			} while (pos < strLen);
			break;

		case BLOB:
		case DOTNET:
		case BLOB_VECTOR:
			pos = 0;
			strLen = itemVal.length();
			
			if ((UtilStrByteMode.isLocaleDefLangDBCS()) && (itemAttr == StorageAttribute_Class.StorageAttribute.BLOB_VECTOR)
					&& (cellAttr == StorageAttribute_Class.StorageAttribute.ALPHA || cellAttr == StorageAttribute_Class.StorageAttribute.MEMO))
			{
				
				itemVal = VectorType.adjustAlphaStringsInFlatData(itemVal);
				
				// DBCS alpha vectors are cut into 16383-character blocks. Each non-final block
				// gets prefix 0x8000 + lenB(block), its dump, then "0000". getSpannedField reads
				// that "0000" as an empty segment before the next length.
				do
				{
					if (itemVal.length() <= pos + DBCS_SEG_MAX_SIZE)
					// last block
					{
						if (pos > 0)
							itemVal = itemVal.substring(pos);
						// set len in 4 digit HEX format, with leading zeros
						digit = DotNetToJavaStringHelper.ConvertNumberToStringInBase (UtilStrByteMode.lenB(itemVal), 16).toUpperCase();
						for (int j = 0; j < 4 - digit.length(); j++)
							tmpBuf.append('0');
						tmpBuf.append(digit);

						try
						{
							itemVal = ((toBase64 == false) ? StrUtil.stringToHexaDump(
									itemVal, 4) : Base64.encode(itemVal, true, Manager.getEnvironment().GetEncoding()));
							pos = strLen;
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					// set len in 4 digit HEX format, bit 15 is set, next
					// block(s) aproaching
					{
						String strSub = itemVal.substring(pos, pos + DBCS_SEG_MAX_SIZE);
						digit = DotNetToJavaStringHelper.ConvertNumberToStringInBase (32768 + UtilStrByteMode.lenB(strSub), 16).toUpperCase();

						tmpBuf.append(digit);
						try
						{
							tmpBuf.append(((toBase64 == false) ? 
									StrUtil.stringToHexaDump(strSub, 4) : Base64.encode(strSub, true, Manager.getEnvironment().GetEncoding())));
							tmpBuf.append("0000");
							pos += DBCS_SEG_MAX_SIZE;
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				} while (pos < strLen);
				break;
			}
			else
			// BLOB/DOTNET
			{
				// above length .. next block(s) aproaching
				do
				{
					// Non-final blocks are exactly 32767 characters, so their prefix is always
					// "FFFF" (spanned flag + 0x7FFF). For example, 70000 characters give
					// FFFF…0000FFFF…0000 and then a final "1172" (4466).
					if (strLen <= pos + SEG_MAX_SIZE)
					// last block
					{
						// set len in 4 digit HEX format, with leading zeros
						digit = DotNetToJavaStringHelper.ConvertNumberToStringInBase (strLen - pos, 16).toUpperCase();
						for (int j = 0; j < 4 - digit.length(); j++)
							tmpBuf.append('0');

						tmpBuf.append(digit);
						if (pos > 0)
							itemVal = itemVal.substring(pos, strLen);

						itemVal = ((toBase64 == false) ? StrUtil.stringToHexaDump(
								itemVal, 4) : Base64.encode(itemVal, Manager.getEnvironment().GetEncoding()));
						pos = strLen;
					}
					else
					// set len in 4 digit HEX format, bit 15 is set, next
					// block(s) aproaching
					{
						digit = "FFFF";
						tmpBuf.append(digit);

						tmpBuf.append((toBase64 == false) ? StrUtil.stringToHexaDump(
								itemVal.substring(pos, pos + SEG_MAX_SIZE), 4) : Base64.encode(itemVal.substring(pos, pos
								+ SEG_MAX_SIZE), Manager.getEnvironment().GetEncoding()));
						tmpBuf.append("0000");
						pos += SEG_MAX_SIZE;
					}
				} while (pos < strLen);
				break;
			}
		} // switch (itemAttr)
		
		// Holds the last segment's data (or "" after trailing NULs, or the numeric digits); it
		// must come after its prefix already in tmpBuf.
		tmpBuf.append(itemVal);

		return tmpBuf.toString();
	}
	
	
	/**
	 * Reads one item starting at offset and advances offset past its prefix and data. Any
	 * exception is swallowed and returns null, with offset possibly left just past the prefix.
	 */
	public static Object deSerializeItemVal(byte[] itemVal,  FieldDef sourceField, StorageAttribute_Class.StorageAttribute destinationItemAttr, 
			Enums.FldStorage destinationFieldStorage, RefObject<Integer> offset)
	{
		String encoding = null;
		Object o = null; 
		
		//Get encoding format
		if (UtilStrByteMode.isLocaleDefLangDBCS())
		{
			encoding = UtilStrByteMode.getDefaultEncoding();
		}
		else
		{
			encoding = Manager.getEnvironment().GetEncoding();
		}
		int count = 0;
		
		try {
			switch (sourceField.getType())
			{
				case NUMERIC:
					count = 4;
					int end = offset.argvalue + count;
					count = DotNetToJavaStringHelper.ConvertStringToNumberByBase(
							new String(itemVal, offset.argvalue, count,
							Manager.getEnvironment().GetEncoding()), 16);
					// Offset must move past the prefix before converting, because the convert
					// methods read data starting at offset.argvalue and never advance it
					// themselves.
					offset.argvalue = end;
					
					// The source storage is used when it is one of these numeric layouts; any
					// other source storage falls back to the destination storage.
					switch (sourceField.getStorage())
					{
						case NUMERIC_FLOAT:
						case NUMERIC_SIGNED:
						case NUMERIC_PACKED_DEC:
						case NUMERIC_STRING:
							o = convertNumericField(itemVal, count, sourceField.getStorage(), offset);
						break;
						default:
							o = convertNumericField(itemVal, count, destinationFieldStorage, offset);
						break;
					}
				break;
				
				case DATE:
				case TIME:
					count = 4;
					end = offset.argvalue + count;
					count = DotNetToJavaStringHelper.ConvertStringToNumberByBase(
							new String(itemVal, offset.argvalue, count,
							Manager.getEnvironment().GetEncoding()), 16);
					offset.argvalue = end;
					
					switch (sourceField.getStorage())
					{
						case TIME_INTEGER:
						case DATE_INTEGER:
						case TIME_STRING:
						case DATE_STRING:
							o = convertDateTimeField(itemVal, count, sourceField.getStorage(), offset);
						break;
						default:
							o = convertDateTimeField(itemVal, count, destinationFieldStorage, offset);
						break;
					}
				break;
				case BOOLEAN:
					count = 4;
					end = offset.argvalue + count;
					count = DotNetToJavaStringHelper.ConvertStringToNumberByBase(
							new String(itemVal, offset.argvalue, count,
							Manager.getEnvironment().GetEncoding()), 16);
					
					offset.argvalue = end;
					byte[] array = new byte[count];
					System.arraycopy(itemVal, offset.argvalue, array, 0, array.length);
					// Needs a count of at least 2; a shorter count throws, which is swallowed and
					// returns null.
					o = ByteBuffer.wrap(array).order(ByteOrder.LITTLE_ENDIAN).getShort();
					break;
				
				case ALPHA:
					count = 4;
					end = offset.argvalue + count;
					count = DotNetToJavaStringHelper.ConvertStringToNumberByBase(
							new String(itemVal, offset.argvalue, count,
							Manager.getEnvironment().GetEncoding()), 16);
					offset.argvalue = end;
					o = new String(itemVal, offset.argvalue, count, encoding);
					break;
				
				case UNICODE:
					count = 4;
					end = offset.argvalue + count;
					count = DotNetToJavaStringHelper.ConvertStringToNumberByBase(
							new String(itemVal, offset.argvalue, count,
							Manager.getEnvironment().GetEncoding()), 16);
					// The prefix counts UTF-16 code units; each takes two bytes.
					count *= 2;
					offset.argvalue = end;
					o = new String(itemVal, offset.argvalue, count, "UTF-16LE");
					break;
					
				case BLOB:
					count = 4;
					end = offset.argvalue + count;
					count = DotNetToJavaStringHelper.ConvertStringToNumberByBase(
							new String(itemVal, offset.argvalue, count,
							Manager.getEnvironment().GetEncoding()), 16);
					offset.argvalue = end;
					
					switch (sourceField.getStorage())
					{
					case ANSI_BLOB:
					case UNICODE_BLOB:
						o = BlobType.getString(new String(itemVal, offset.argvalue, count, Manager.getEnvironment().GetEncoding()));
						break;
					case BLOB:
						o = BlobType.getBytes(new String(itemVal, offset.argvalue, count, Manager.getEnvironment().GetEncoding()));
						break;
					default:
						break;
					}
					break;
				default:
					break;
			}
			
			// Advances past the data so the next call starts at the following item's prefix.
			offset.argvalue = offset.argvalue + count;
		} catch (Exception e) {	}
		
		return o;
	}
	
	/**
	 * Reads count bytes at offset without moving it. NUMERIC_FLOAT needs count >= 8 and
	 * NUMERIC_SIGNED needs >= 4. Extra bytes are ignored, and an unlisted storage returns null.
	 */
	public static Object convertNumericField (byte[] itemVal,  int count, 
			Enums.FldStorage fieldStorage, RefObject<Integer> offset) throws UnsupportedEncodingException
	{
		Object o = null;
		switch(fieldStorage)
		{
			case NUMERIC_FLOAT:
				byte[] array = new byte[count];
				System.arraycopy(itemVal, offset.argvalue, array, 0, array.length);
				o = ByteBuffer.wrap(array).order(ByteOrder.LITTLE_ENDIAN).getDouble();

					
			break;
			
			case NUMERIC_SIGNED:
				array = new byte[count];
				System.arraycopy(itemVal, offset.argvalue, array, 0, array.length);
				o = ByteBuffer.wrap(array).order(ByteOrder.LITTLE_ENDIAN).getInt();
			break;
			
			case NUMERIC_PACKED_DEC:
			case NUMERIC_STRING:
				o = new String(itemVal, offset.argvalue, count,
							Manager.getEnvironment().GetEncoding());
			break;	
			default:
			break;
		}	
		
		return o;
	}
	
	/**
	 * Same contract as convertNumericField: offset is not advanced, and integer storages need
	 * count >= 4.
	 */
	public static Object convertDateTimeField (byte[] itemVal,  int count, 
			Enums.FldStorage fieldStorage, RefObject<Integer> offset) throws UnsupportedEncodingException
	{
		Object o = null;
		switch (fieldStorage)
		{
			case TIME_INTEGER:
			case DATE_INTEGER:
				byte[] array = new byte[count];
				System.arraycopy(itemVal, offset.argvalue, array, 0, array.length);
				o = ByteBuffer.wrap(array).order(ByteOrder.LITTLE_ENDIAN).getInt();

			break;
			
			case TIME_STRING:
			case DATE_STRING:
				o = new String(itemVal, offset.argvalue, count,
				Manager.getEnvironment().GetEncoding()); 
			break;
			default:
			break;
		}
		return o;
	}
	
	
	/**
	 * Convert the field data taking care of the field's attribute, the field length and the hex or base64
	 * converting. in case bit 15 of the segment length is set it means that the field is spanned (several
	 * segments, so we need to put them together)
	 * 
	 * @param itemVal
	 *            - the filed Data
	 * @param itemAttr
	 *            - the field's attribute
	 * @param itemLen
	 *            - the field's length
	 * @param useHex
	 *            - if or not using hex converting
	 * @param parsedLen
	 *            - - return the field length
	 */
	public static String deSerializeItemVal(String itemVal, StorageAttribute_Class.StorageAttribute itemAttr, int itemLen, boolean useHex,
			StorageAttribute_Class.StorageAttribute cellAttr, RefObject<Integer> parsedLen) throws Exception
	{
		String val; // full item value
		int idx = 0;
		
		int len;
		if (itemAttr == StorageAttribute_Class.StorageAttribute.ALPHA || itemAttr == StorageAttribute_Class.StorageAttribute.UNICODE ||
			itemAttr == StorageAttribute_Class.StorageAttribute.BLOB || itemAttr == StorageAttribute_Class.StorageAttribute.BLOB_VECTOR ||
			itemAttr == StorageAttribute_Class.StorageAttribute.DOTNET)
		{
			int endIdx = idx + 4;
			len = DotNetToJavaStringHelper.ConvertStringToNumberByBase(itemVal.substring(idx, endIdx), 16);
			idx = endIdx;
		}
		else
		{
			// for BOOLEAN fields the next 1 char holds the data
			if (itemAttr == StorageAttribute_Class.StorageAttribute.BOOLEAN) {
				len = 1;
			} else {
				int significantNumSize = Manager.getEnvironment().GetSignificantNumSize();
				if (useHex)
					len = significantNumSize * 2;
				else
					len = (significantNumSize + 2) / 3 * 4;
			}
		}
		int endIdx = 0;
		
		// Bit 15 marks a value split across segments; the low 15 bits are the first segment's
		// length.
		if ((0x8000 & len) > 0) // spanned records - len of segment - bit 15 is
								// on
		{
			StringBuilder suffixBuf = new StringBuilder();
			len = len & 0x7fff;
			if (itemAttr == StorageAttribute_Class.StorageAttribute.BLOB || itemAttr == StorageAttribute_Class.StorageAttribute.BLOB_VECTOR
					|| itemAttr == StorageAttribute_Class.StorageAttribute.DOTNET)
			{
				// Blob lengths are stored as raw byte counts, e.g. 5 bytes take 10 hex characters
				// or 8 Base64 characters.
				if (useHex)
					len *= 2;
				else
					len = (len + 2) / 3 * 4;
			}
			parsedLen.argvalue = getSpannedField(itemVal, len, idx, itemAttr, suffixBuf, useHex);
			val = suffixBuf.toString();
			// getSpannedField returns the length measured from idx, so idx is added back to get an
			// absolute end.
			endIdx = parsedLen.argvalue;
			endIdx += idx;
		}
		else
		{
			if (itemAttr == StorageAttribute_Class.StorageAttribute.BLOB || itemAttr == StorageAttribute_Class.StorageAttribute.BLOB_VECTOR
					|| itemAttr == StorageAttribute_Class.StorageAttribute.DOTNET)
			{
				if (useHex)
					len *= 2;
				else
					len = (len + 2) / 3 * 4;
			}

			endIdx = idx + len;
			if (endIdx > itemVal.length())
				throw new Exception("in Record.fillFieldsData() data string too short:\n" + itemVal);
			
			if (UtilStrByteMode.isLocaleDefLangDBCS() && itemAttr == StorageAttribute_Class.StorageAttribute.BLOB_VECTOR)
				val = getString(itemVal.substring(idx, endIdx), itemAttr, useHex, cellAttr == StorageAttribute_Class.StorageAttribute.ALPHA);
			else
				val = getString(itemVal.substring(idx, endIdx), itemAttr, useHex);
		}

		if (itemAttr == StorageAttribute_Class.StorageAttribute.ALPHA || itemAttr == StorageAttribute_Class.StorageAttribute.UNICODE)
		{
			// Alpha and Unicode values are padded to the field length. In DBCS locales, alpha
			// values are then cut by leftB to the same length.
			len = itemLen;
			val = StrUtil.padStr(val, len);
			if (itemAttr == StorageAttribute_Class.StorageAttribute.ALPHA && UtilStrByteMode.isLocaleDefLangDBCS())
				val = UtilStrByteMode.leftB(val, len);
		}

		// set data length before hex/64 conversion
		parsedLen.argvalue = endIdx;
		return val;
	}
	
	/**
	 * returns the decoded string: blob types are converted from hex or Base64 to their characters, other types
	 * are returned as is or converted from Base64 to hex.
	 * 
	 * @param str
	 * @param type
	 * @param useHex
	 * @return
	 */
	public static String getString(String str, StorageAttribute_Class.StorageAttribute type, boolean useHex) throws Exception {
		
		return getString(str, type, useHex, false);
	}
	
	/**
	 * returns the decoded string: blob types are converted from hex or Base64 to their characters, other types
	 * are returned as is or converted from Base64 to hex.
	 * 
	 * @param str
	 * @param type
	 * @param useHex
	 * @param useEnvCharset
	 * @return
	 */
	protected static String getString(String str, StorageAttribute_Class.StorageAttribute type, boolean useHex, boolean useEnvCharset) throws Exception{
		
		String result;
		
		// Non-blob values always come back as hex digits, either as given or decoded from Base64,
		// so numeric data keeps its hex form.
		if (useHex) {
			if (type == StorageAttribute_Class.StorageAttribute.BLOB || type == StorageAttribute_Class.StorageAttribute.BLOB_VECTOR || type == StorageAttribute_Class.StorageAttribute.DOTNET) {
				result = byteStreamToString(str);
			} else {
				result = str;
			}
		} else {
			if (type == StorageAttribute_Class.StorageAttribute.BLOB || type == StorageAttribute_Class.StorageAttribute.BLOB_VECTOR || type == StorageAttribute_Class.StorageAttribute.DOTNET) {
				result = Base64.decode(str);
			} else {
				result = Base64.decodeToHex(str);				
			}
		}
		
		return result;
	}
	
	/**
	 * get spanned field data Arguments:
	 * <ul>
	 * <li><b>fldsVal</b>: data of the fields
	 * <li><b>firstSegLen</b>: length of the first segment
	 * <li><b>idx</b>: start index of the spanned field
	 * <li><b>type</b>: field's attribute
	 * <li><b>result</b>: the data of the whole field will be put in it
	 * <li><b>useHex</b>: if or not using hex converting
	 * </ul>
	 * returns: field's whole length (in case of blob - the length is the length of hexDump string)
	 */
	public static int getSpannedField(String fldsVal, int firstSegLen, int idx,
			StorageAttribute_Class.StorageAttribute type, StringBuilder result, boolean useHex)
			throws Exception
	{
		int ret; // spanned field whole length
		int endIdx, begin;

		endIdx = idx + firstSegLen;
		begin = idx; 
		if (endIdx > fldsVal.length())
			throw new Exception("in Record.getSpannedField() data string too short:\n" + fldsVal);
		
		// attach the first segment
		result.delete(0, result.length());
		result.append(getString(fldsVal.substring(idx, endIdx),type,useHex));
		
		
		// get next segments of the field
		int lenPos = idx + firstSegLen;
		endIdx = lenPos + 4;
		int len = DotNetToJavaStringHelper.ConvertStringToNumberByBase(fldsVal.substring(lenPos, endIdx), 16);
		int dataStart = endIdx;
		
			
		
		if (useHex)
			endIdx = dataStart + (len * 2);
		else
			endIdx = dataStart + ((len + 2) / 3 * 4);
			
		// if field data is too short, then throw an exception (file is corrupted)
		if (endIdx > fldsVal.length())
			throw new Exception("in Record.getSpannedField() data string too short:\n" + fldsVal);

		// every 2 hex digits of this segment are converted to one character
		 for( ; dataStart < endIdx; dataStart+=2){
			 char asciiCode = (char)DotNetToJavaStringHelper.ConvertStringToNumberByBase(fldsVal.substring(dataStart, dataStart+2), 16);
			 result.append(asciiCode);
	     }
		
		endIdx = dataStart;
		lenPos = endIdx;
		endIdx = lenPos + 4;
		len = DotNetToJavaStringHelper.ConvertStringToNumberByBase(fldsVal.substring(lenPos, endIdx), 16);
		
		// bit 15 is on - next blocks exist
		if ((0x8000 & len) > 0) // spanned records - len of segment - bit 15 is
								// on
		{
			StringBuilder suffixBuf = new StringBuilder();
			len = len & 0x7fff;
			if (type == StorageAttribute_Class.StorageAttribute.BLOB || type == StorageAttribute_Class.StorageAttribute.BLOB_VECTOR
					|| type == StorageAttribute_Class.StorageAttribute.DOTNET)
			{
				if (useHex)
					len *= 2;
				else
					len = (len + 2) / 3 * 4;
			}
			
			ret = getSpannedField(fldsVal, len, endIdx, type, suffixBuf, useHex);
			result.append(suffixBuf.toString());
			endIdx += ret;
		}
		else
		{
			if (type == StorageAttribute_Class.StorageAttribute.BLOB || type == StorageAttribute_Class.StorageAttribute.BLOB_VECTOR
					|| type == StorageAttribute_Class.StorageAttribute.DOTNET)
			{
				if (useHex)
					len *= 2;
				else
					len = (len + 2) / 3 * 4;
			}

			endIdx = endIdx + len;
			if (endIdx > fldsVal.length())
				throw new Exception("in Record.fillFieldsData() data string too short:\n" + fldsVal);
	
			result.append(getString(fldsVal.substring(lenPos+4, endIdx), type,useHex));
		}
			
		// Consumed length relative to idx, including all prefixes and separators.
		return endIdx - begin;
	}
	/**
	 * Expects "$"-separated "ditIdx,dcId" couples and appends one reference per couple. A null or
	 * empty string adds nothing, and _dcRefs must already exist.
	 */
	public void fillDCRef(String valueStr)
	{
		if (!DotNetToJavaStringHelper.isNullOrEmpty(valueStr))
		{
			String[] couples = StrUtil.tokenize(valueStr, "$");

			for (int i = 0, size = couples.length; i < size; i++)
			{
				_dcRefs.add(DcValuesReference.Parse(couples[i], _dataview));
			}
		}
	}
	public static class DcValuesReference extends ObjectReferenceBase
	{
		public final int ditIdx;

		public DcValues getDcValues()
		{
			return (DcValues) getReferent();
		}

		/**
		 * Initialize new instance of DcValuesReference
		 * 
		 * @param controlId
		 *            Control matching the value list
		 * @param referencedDcValues
		 *            The DCValues to refer to
		 */
		public DcValuesReference(int controlId, DcValues referencedDcValues)
		{
			super(referencedDcValues);
			ditIdx = controlId;
		}

		@Override
		public ObjectReferenceBase clone()
		{
			// The clone refers to the same DcValues instance as this reference.
			return new DcValuesReference(ditIdx, (DcValues) getReferent());
		}

		//parse string of the form ditIdx,dcId (e.g. '2,3') and returns a DcValuesReference objects.
		public static DcValuesReference Parse(String couple, com.torrazo.richclient.data.DataView dcValuesOwner)
		{
			// A couple without a comma makes substring throw; non-numeric parts throw
			// NumberFormatException.
			int commaPos = couple.indexOf(",");
			int ditIdx = Integer.parseInt(couple.substring(0, commaPos));
			int dcId = Integer.parseInt(couple.substring(commaPos + 1));
			
			return new DcValuesReference(ditIdx, dcValuesOwner.getDcValues(dcId));
		}
	}
}
