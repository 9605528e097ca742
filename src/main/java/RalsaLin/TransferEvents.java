package RalsaLin;

/** Data handed on during a transfer. */
public interface TransferEvents {
	void onData(String blob, byte[] context);
}
