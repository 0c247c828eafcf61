package backend;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Stand-in for the Bluetooth receipt printer, which is not available: a paired device at a given
 * address on the host's (Robolectric's) Bluetooth adapter. Its serial port (SPP) keeps every byte
 * the app writes, as the paper would; it can answer the app, be switched off (a connection is
 * refused) and drop an open connection.
 */
public class PrinterDevice {
	/** The serial port profile's service record, as com.base.utils.bluetooth.BluetoothService asks for it. */
	private static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final ByteArrayOutputStream paper = new ByteArrayOutputStream();
	private final BluetoothSocket socket;
	private final ShadowBluetoothSocket port;

	public PrinterDevice(String address, String name) throws IOException {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		// Robolectric hands out one RFCOMM socket: the one the app's connect will open.
		socket = device.createRfcommSocketToServiceRecord(SPP);
		port = shadowOf(socket);
		final InputStream wire = port.getOutputStreamSink();
		Thread printing = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[1024];
				try {
					for (int n; (n = wire.read(buffer)) > 0; ) {
						synchronized (paper) {
							paper.write(buffer, 0, n);
						}
					}
				} catch (IOException e) {
					// the app's end is gone
				}
			}
		}, "printer " + address);
		printing.setDaemon(true);
		printing.start();
	}

	/** What has been printed since the last call: the slip torn off. */
	public byte[] tearOff() {
		synchronized (paper) {
			byte[] slip = paper.toByteArray();
			paper.reset();
			return slip;
		}
	}

	/** Sends bytes to the app (a status answer). */
	public void answer(byte[] bytes) throws IOException {
		port.getInputStreamFeeder().write(bytes);
		port.getInputStreamFeeder().flush();
	}

	/** Out of range or off: the next connection is refused. */
	public void switchOff() throws IOException {
		port.setConnectException(new IOException("打印机未开启"));
		socket.close();
	}

	/** Drops the open connection: the app's reading end sees the end of the stream. */
	public void dropConnection() throws IOException {
		port.getInputStreamFeeder().close();
	}
}
