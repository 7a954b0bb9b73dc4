package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Each record id is kept as the single record of its own record store.
 */
public final class RecordStorage {
	
	/**
	 * Fills the writer with the stored bytes, position 0 and limit at their end. False when
	 * nothing is stored.
	 */
	public static boolean read(int recordId, ByteWriter into) {
		try {
			RecordStore store = RecordStore.openRecordStore("r" + recordId, false);
			byte[] bytes = store.getRecord(1);
			store.closeRecordStore();
			into.data = bytes;
			into.position = 0;
			into.limit = bytes.length;
			return true;
		} catch (RecordStoreException e) {
			return false;
		}
	}
	
	/**
	 * Stores the bytes from position to limit.
	 */
	public static void write(int recordId, ByteWriter from) {
		try {
			RecordStore store = RecordStore.openRecordStore("r" + recordId, true);
			if (store.getNumRecords() == 0)
				store.addRecord(from.data, from.position, from.limit - from.position);
			else
				store.setRecord(1, from.data, from.position, from.limit - from.position);
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
}
