/*
 * Wraps an SftpEngine, created in the constructor with this object as its callbacks and loaded
 * with default transfer settings. getSetting reads engine configuration, rethrowing XmlException
 * as XmlRuntimeException. Engine progress events are forwarded to the optional listener and
 * dropped when it is null.
 */
package RalsaLin;

public class SftpClient implements SftpClientCallbacks {

	private SftpEngine engine = null;

	private SftpClientListener listener = null;

	public SftpClient() {
		this ( null );
	}

	public SftpClient( SftpClientListener listener ) {
		this ( listener , null );
	}

	public SftpClient( SftpClientListener listener , Object owner) {
		this.listener = listener;

		try {
			engine = new SftpEngine( this, owner == null ? this : owner );

			// Raised while the defaults are applied and cleared after the try block, even when a
			// setter's XmlException is swallowed part way.
			engine.initializing = true;

			engine.setAsciiMode( false );

			engine.setLocalFile( "" );

			engine.setRemoteFile( "" );

			engine.setRemotePath( "" );

			engine.setStartByte( 0 );

			engine.setFilePermissions( "0755" );

			engine.setOverwrite( false );

			engine.setTransferMode( 1 );
		}
		catch ( XmlException ignored ) {
		}

		engine.initializing = false;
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
	public void onProgress( int value ) {
		if ( listener != null )
			listener.onProgress( value );
	}
}
