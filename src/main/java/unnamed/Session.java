/*
 * Keeps the settings in the "settings" record store as one record holding three UTF strings: host,
 * ids and number. load and save read and write that record in the same order. One shared instance,
 * got through get, also holds the order and order number that the screens set.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The settings (server host, saved ids, default number), kept in a record store, and the order
 * that the screens are working on.
 */
final class Session {

	private static final String STORE = "settings";
	/**
	 * Created on the first get. Every later caller shares it, and so shares the settings and the
	 * order.
	 */
	private static Session instance = null;
	String host = "";
	String ids = "";
	String number = "";
	private OrderInfo orderInfo = null;
	private String orderNumber = null;

	static Session get() {
		if (instance == null) {
			instance = new Session();
		}
		return instance;
	}

	static Session getInstance() {
		return get();
	}

	/**
	 * The saved settings, or the descriptor's attributes while nothing is saved yet.
	 */
	final void load(MIDlet midlet) {
		// Descriptor values come first, so they stand when the store is empty or cannot be read.
		host = attribute(midlet, "Server-Host");
		ids = attribute(midlet, "Saved-Ids");
		number = attribute(midlet, "Default-Number");
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// Only record 1 is read. save keeps that single record up to date.
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				// If reading fails partway, the fields read so far keep their stored values and
				// the rest keep the descriptor values.
				host = in.readUTF();
				ids = in.readUTF();
				number = in.readUTF();
			}
			store.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	private static String attribute(MIDlet midlet, String name) {
		String value = midlet.getAppProperty(name);
		return value == null ? "" : value.trim();
	}

	final void save(String host, String ids, String number) {
		this.host = host;
		this.ids = ids;
		this.number = number;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(host);
			out.writeUTF(ids);
			out.writeUTF(number);
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0) {
				// An existing record is overwritten, so the store never holds more than one
				// record.
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	final Date currentDate() {
		return new Date();
	}

	final String[] savedIds() {
		// Empty fields are kept, so "" gives one empty id and "a,,b" gives three ids, the middle
		// one empty.
		DelimitedList list = new DelimitedList(ids, ',');
		String[] values = new String[list.size()];
		list.copyInto(values);
		return values;
	}

	final String defaultNumber() {
		return number;
	}

	final void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * The order of this session key, or the session's own order where the key is empty.
	 */
	final OrderInfo getOrderInfo(String key) {
		// The key must not be null. An empty key returns the stored order, which may be null if no
		// order was set.
		return key.equals("") ? orderInfo : new OrderInfo(key);
	}

	final void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	final void setOrderId(String orderId) {
		setOrderNumber(orderId);
	}
}
