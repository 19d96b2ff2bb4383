package javax.microedition.rms;

/**
 * Thrown when opening without create, or when deleting, finds no file; the message is the store
 * name.
 */
public class RecordStoreNotFoundException extends RecordStoreException {

	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}
