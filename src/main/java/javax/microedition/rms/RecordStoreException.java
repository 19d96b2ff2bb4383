package javax.microedition.rms;

/**
 * Checked error for store operations; when it wraps an IOException, the message is that
 * exception's toString.
 */
public class RecordStoreException extends Exception {

	public RecordStoreException(String message) {
		super(message);
	}
}
