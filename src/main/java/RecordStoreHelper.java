/*
 * Wraps MIDP record stores by name: each call opens the store, creating it if absent, does one
 * operation and closes it, so no store handle is kept between calls. Failures are swallowed and
 * reported through sentinel returns: -1 from appendRecord and readInt, and an empty string from
 * readString. initStore seeds a store with twelve zero-int records when its record 1 cannot be
 * read.
 */
import javax.microedition.rms.RecordStore;

public final class RecordStoreHelper 
{
  /**
   * Adds the whole array as one new record and returns its record ID; offset is not used, and the
   * write always starts at index 0.
   */
  public static int appendRecord(final String name, final byte[] data, final int offset){
    RecordStore recordstore = null;
    int result = -1;
    try {
      recordstore = RecordStore.openRecordStore(name, true);
      if(recordstore != null) {
        result = recordstore.addRecord(data, 0, data.length);
        recordstore.closeRecordStore();
      } 
    } 
    catch(final Exception ex) {} finally {
      // The try block may already have closed the store; a second close then throws and is
      // swallowed here.
      try {
        if (recordstore != null)
          recordstore.closeRecordStore();
      } catch (Throwable th) {}
    }
    return result;
  }
  
  public static void deleteStore(final String name) 
  {
    try {
      RecordStore.deleteRecordStore(name);
    } catch(final Exception exps) {}
  }
  
  /**
   * Reads record 1 whatever recordId is, and decodes an int from its first bytes with
   * GameUtils.bytesToInt; returns -1 if the store or the record cannot be read.
   */
  public static int readInt(final String name, final int recordId) 
  {
    RecordStore recordstore = null;
    int k = -1;
    try {
      recordstore = RecordStore.openRecordStore(name, true);
      if(recordstore != null) {
        final int value = GameUtils.bytesToInt(recordstore.getRecord(1), 0);
        recordstore.closeRecordStore();
        k = value;
      } 
    } 
    catch (Exception ex) {} finally {
      try {
        if (recordstore != null)
          recordstore.closeRecordStore();
      } catch(Throwable th) {}
    }
    return k;
  }
  
  public static String readString(final String name, final int recordId){
    RecordStore recordstore = null;
    String data = "";
    try {
      recordstore = RecordStore.openRecordStore(name, true);
      if(recordstore != null) {
        // Record 1 is turned into a String with the platform default encoding.
        final byte bA4[] = recordstore.getRecord(1);
        recordstore.closeRecordStore();
        data = new String(bA4);
      } 
    } 
    catch(final Exception exception) {}
    finally {
      try {
        if (recordstore != null)
          recordstore.closeRecordStore();
      } catch(Throwable throwable) {}
    }
    return data;
  }
  
  public static void initStore(final String name) 
  {
    RecordStore recordstore = null;
    try {
      recordstore = RecordStore.openRecordStore(name, true);
      if(recordstore != null) 
      {
        final byte bArray[] = GameUtils.intToBytes(0);
        // readInt opens this same store a second time and returns -1 while record 1 does not
        // exist, which marks a fresh store; twelve zero records are then added, taking IDs 1 to 12
        // in a new store.
        int k = readInt(name, 1);
        if(k == -1) 
        {
          for(int i = 0; i < 12; i++)
            recordstore.addRecord(bArray, 0, bArray.length);

          recordstore.closeRecordStore();
        }
      }
    }
    catch(final Exception exception) {} finally {
      try {
        if(recordstore != null)
          recordstore.closeRecordStore();
      }
      catch(Throwable throwable) {}
    }
  }  
}
