/*
 * Wraps a GisbSenderEngine behind a small public API. The constructor creates the engine with this
 * object as its callback target and loads default settings. Header, segment and setting calls then
 * go straight to that engine. Events the engine raises arrive through the GisbSenderCallbacks
 * methods and are forwarded to the optional listener; with no listener they are dropped. The
 * public methods rethrow the engine's checked XmlException as the unchecked XmlRuntimeException.
 */
package RalsaLin;

public class GisbSender implements GisbSenderCallbacks {

	private GisbSenderEngine engine = null;

	/**
	 * Assigned only in the constructor and may be null, so every callback checks it before
	 * forwarding.
	 */
	private GisbSenderListener listener = null;

	public GisbSender() {
		this ( null );
	}

	public GisbSender( GisbSenderListener listener ) {
		this ( listener , null );
	}

	public GisbSender( GisbSenderListener listener , Object owner) {
		this.listener = listener;

		try {
			// The engine gets this object as its callbacks and, when no owner is given, as its
			// owner too.
			engine = new GisbSenderEngine( this, owner == null ? this : owner );

			// Raised while the defaults below are applied and cleared after the try block. Because
			// the catch swallows XmlException, the flag is cleared even when a setter throws part
			// way and leaves the later defaults unset.
			engine.initializing = true;

			engine.setCompressionEnabled( false );

			engine.setUrl( "" );

			engine.setLogDirectory( "" );

			engine.setSignData( false );

			engine.setVersion( "1.6" );

			engine.setPartnerId( "" );

			engine.setEdiData( new byte[0] );

			engine.setReceiptOptions( "signed-receipt-protocol=optional, pgp-signature; signed-receipt-micalg=optional, sha1, md5" );

			engine.setReceiptDeliveryUrl( "" );

			engine.setReceiptType( "gisb-acknowledgement-receipt" );

			engine.setSigningCertData( new byte[0] );

			engine.setEncryptData( false );

			engine.setEncryptionMode( 0 );

			engine.setMessageId( "" );

			engine.setTimeout( 60 );

			engine.setLocalHost( "" );

			engine.setDescription( "IPWorks EDI GISBSender Component - www.nsoftware.com" );

		}
		catch ( XmlException ignored ) {
		}

		engine.initializing = false;
	}

	/**
	 * Wraps the raw value in a one-argument RequestPart for the engine; callers need no checked
	 * catch, as any XmlException surfaces as XmlRuntimeException.
	 */
	public void addHeader( String value ) {
		try {
			engine.addPart( new RequestPart( value ) );
		}
		catch ( XmlException error ) {
			throw new XmlRuntimeException( error );
		}
	}

	public void addSegment( int kind, String name, String value, String data ) {
		try {
			engine.addPart( new RequestPart( kind, name, value, data ) );
		}
		catch ( XmlException error ) {
			throw new XmlRuntimeException( error );
		}
	}

	public String getSetting( String setting ) {
		try {
			return engine.config( setting );
		}
		catch ( XmlException error ) {
			throw new XmlRuntimeException( error );
		}
	}

	@Override
	public void onConnected( int code, String description ) {
		if ( listener != null )
			listener.onConnected( code, description );
	}

	@Override
	public void onDisconnected( int code, String description ) {
		if ( listener != null )
			listener.onDisconnected( code, description );
	}

	@Override
	public void onError( int code, String description ) {
		if ( listener != null )
			listener.onError( code, description );
	}

	@Override
	public void onHeader( String field, String value ) {
		if ( listener != null )
			listener.onHeader( field, value );
	}

	@Override
	public void onLog( String logType, byte[] message ) {
		if ( listener != null )
			listener.onLog( logType, message );
	}

	@Override
	public void onSslServerAuthentication( byte[] certificate, String subject, String issuer, String status,
			boolean[] accept ) {
		// The accept array is passed through unchanged, so anything the listener stores in it is
		// what the engine sees afterwards; without a listener it keeps whatever the engine put
		// there.
		if ( listener != null )
			listener.onSslServerAuthentication( certificate, subject, issuer, status, accept );
	}

	@Override
	public void onSslStatus( String message ) {
		if ( listener != null )
			listener.onSslStatus( message );
	}

	@Override
	public void onTransfer( int direction, long bytesTransferred, int percentDone, byte[] text ) {
		if ( listener != null )
			listener.onTransfer( direction, bytesTransferred, percentDone, text );
	}
}
