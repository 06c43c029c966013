/*
 * Tests how Record serializes field values to text and bytes and reads them back, and how it
 * parses dc references. roundTrip serializes a value and appends extra text after it. It then
 * deserializes with the value's length and checks that parsing stopped right before the extra
 * text. The byte tests build items, each prefixed with its length, and read them one after another
 * through a shared offset. One test changes the default locale, so it is restored after every
 * test.
 */
package com.torrazo.unipaas.management.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.magic.java.elemnts.RefObject;
import com.torrazo.richclient.data.DataView;
import com.torrazo.util.Enums.FldStorage;
import com.torrazo.util.StorageAttribute_Class.StorageAttribute;

import org.junit.After;
import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class RecordTest {
  private static final String NUMBER = "0A1B2C3D4E5F60718293"; // 10 bytes: the settings' significant size
  private final Locale locale = Locale.getDefault();

  @After
  public void restoreLocale() {
    Locale.setDefault(locale);
  }

  private static String roundTrip(String value, StorageAttribute attr, boolean toBase64) throws Exception {
    String serialized = Record.serializeItemVal(value, attr, null, toBase64);
    RefObject<Integer> parsed = new RefObject<Integer>(0);
    // The flag passed here is the opposite of toBase64, so the reader decodes the same form the
    // writer produced.
    String read = Record.deSerializeItemVal(serialized + "rest", attr, value.length(), !toBase64, null, parsed);
    // The returned position must point at the r of rest. This shows the parser consumed exactly
    // the serialized item.
    assertEquals("rest", (serialized + "rest").substring(parsed.argvalue));
    return read;
  }

  private static String blob(int length) {
    StringBuilder text = new StringBuilder(length);
    for (int i = 0; i < length; i++)
      text.append((char) (i % 256));
    return text.toString();
  }

  @Test
  public void serializedValuesReadBack() throws Exception {
    assertEquals(NUMBER, roundTrip(NUMBER, StorageAttribute.NUMERIC, false));
    assertEquals(NUMBER, roundTrip(NUMBER, StorageAttribute.NUMERIC, true));
    assertEquals("8002AB0002" + "0000" + "0001C", Record.serializeItemVal("AB\0\0C", StorageAttribute.ALPHA, null, false));
    // Embedded NULs survive as ALPHA, and NULs and characters beyond Latin-1, such as €, survive
    // as UNICODE.
    assertEquals("AB\0\0C", roundTrip("AB\0\0C", StorageAttribute.ALPHA, false));
    assertEquals("Zoë\0€", roundTrip("Zoë\0€", StorageAttribute.UNICODE, false));
    assertEquals("1", roundTrip("1", StorageAttribute.BOOLEAN, false));
    assertEquals(blob(32767), roundTrip(blob(32767), StorageAttribute.BLOB, false));
    String longBlob = blob(70000);
    // BLOB values of 32767 and 70000 characters must both read back. The longer one is checked in
    // both serialized forms, as are DOTNET values.
    assertEquals(longBlob, roundTrip(longBlob, StorageAttribute.BLOB, false));
    assertEquals(longBlob, roundTrip(longBlob, StorageAttribute.BLOB, true));
    String dotnet = blob(40000);
    assertEquals(dotnet, roundTrip(dotnet, StorageAttribute.DOTNET, false));
    assertEquals(dotnet, roundTrip(dotnet, StorageAttribute.DOTNET, true));
  }

  private static void textBytesReadBack(String text) {
    // Each text is checked as ALPHA and as UNICODE. The offset must end at the byte length, so the
    // whole serialized form is consumed.
    for (StorageAttribute attr : new StorageAttribute[] {StorageAttribute.ALPHA, StorageAttribute.UNICODE}) {
      byte[] bytes = Record.serializeItemVal(text, attr);
      RefObject<Integer> offset = new RefObject<Integer>(0);
      assertEquals(text, Record.deSerializeItemVal(bytes, new FieldDef(attr, null), attr, null, offset));
      assertEquals(bytes.length, offset.argvalue.intValue());
    }
  }

  @Test
  public void textBytesReadBackInSingleAndDoubleByteLocales() {
    // UtilStrByteMode treats de as single-byte and ja as double-byte, so the byte round trip is
    // checked under both kinds of default locale.
    Locale.setDefault(Locale.GERMANY);
    textBytesReadBack("Grüße");
    Locale.setDefault(Locale.JAPAN);
    textBytesReadBack("作業伝票");
  }

  private static byte[] item(byte[] data) {
    byte[] item = new byte[4 + data.length];
    // Each item starts with its data length as four uppercase hex digits. For example, 8 data
    // bytes give the prefix 0008.
    System.arraycopy(String.format("%04X", data.length).getBytes(StandardCharsets.ISO_8859_1), 0, item, 0, 4);
    System.arraycopy(data, 0, item, 4, data.length);
    return item;
  }

  private static ByteBuffer le(int size) {
    // Binary numbers are written little-endian, the byte order the reader is expected to use.
    return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
  }

  @Test
  public void runOfItemsIsReadOneAfterAnother() throws Exception {
    // The seven items follow the field order: a double, an int, a numeric string, an integer date,
    // a string date, a 2-byte boolean and a blob.
    byte[][] items = {item(le(8).putDouble(12.5).array()), item(le(4).putInt(-7).array()), item("00042".getBytes()),
        item(le(4).putInt(738000).array()), item("20261217".getBytes()), item(le(2).putShort((short) 1).array()), item("photo".getBytes())};
    FieldDef[] fields = {new FieldDef(StorageAttribute.NUMERIC, FldStorage.NUMERIC_FLOAT), new FieldDef(StorageAttribute.NUMERIC, FldStorage.NUMERIC_SIGNED),
        new FieldDef(StorageAttribute.NUMERIC, FldStorage.NUMERIC_STRING), new FieldDef(StorageAttribute.DATE, FldStorage.DATE_INTEGER),
        new FieldDef(StorageAttribute.DATE, FldStorage.DATE_STRING), new FieldDef(StorageAttribute.BOOLEAN, null), new FieldDef(StorageAttribute.BLOB, FldStorage.BLOB)};
    java.io.ByteArrayOutputStream run = new java.io.ByteArrayOutputStream();
    for (byte[] item : items)
      run.write(item);
    byte[] bytes = run.toByteArray();
    // The returned types follow the storage: Double, Integer, String, Integer, String and Short.
    // The blob is compared separately as raw bytes.
    Object[] expected = {12.5, -7, "00042", 738000, "20261217", (short) 1};
    // A single offset runs through every read, and each read moves it past its item.
    RefObject<Integer> offset = new RefObject<Integer>(0);
    for (int i = 0; i < expected.length; i++)
      assertEquals(expected[i], Record.deSerializeItemVal(bytes, fields[i], null, null, offset));
    assertArrayEquals("photo".getBytes(), (byte[]) Record.deSerializeItemVal(bytes, fields[6], null, null, offset));
    // After the last item the offset equals the total length, so no item was read short or long.
    assertEquals(bytes.length, offset.argvalue.intValue());
  }

  @Test
  public void dcReferencesResolveThroughTheDataView() {
    DataView view = new DataView();
    view.addDcValues(new DcValues(3));
    view.addDcValues(new DcValues(7));
    Record record = new com.torrazo.richclient.data.Record(1, view);
    // Empty and null reference strings are both accepted. Every field stays unresolved, and
    // getDcId gives -2.
    record.fillDCRef("");
    record.fillDCRef(null);
    assertEquals(-2, record.getDcId(2));
    // Couples are field,dcId and are separated by $. So 2,3 maps field 2 to 3 and 5,7 maps field 5
    // to 7, while an unmapped field such as 9 still gives -2.
    record.fillDCRef("2,3$5,7");
    assertEquals(3, record.getDcId(2));
    assertEquals(7, record.getDcId(5));
    assertEquals(-2, record.getDcId(9));
    Record.DcValuesReference ref = Record.DcValuesReference.Parse("2,3", view);
    // A clone shares the original's DcValues object rather than a copy.
    assertSame(ref.getDcValues(), ((Record.DcValuesReference) ref.clone()).getDcValues());
  }

  /**
   * A couple without a comma fails with StringIndexOutOfBoundsException.
   */
  @Test(expected = StringIndexOutOfBoundsException.class)
  public void coupleWithoutCommaThrows() {
    new com.torrazo.richclient.data.Record(1, new DataView()).fillDCRef("23");
  }
}
