// Stand-in for the device vendor's byte converter library (package control) used by the USB
// channel; only the called members, converting little-endian ints.
package control;

public final class Converter {
	private Converter() {
	}

	public static int readIntLittleEndian(byte[] b) {
		return readIntLittleEndian(b, 0);
	}

	public static int readIntLittleEndian(byte[] b, int off) {
		return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16)
				| ((b[off + 3] & 0xff) << 24);
	}

	public static byte[] getBytesFromIntLE(int v) {
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}
}
