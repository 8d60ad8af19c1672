/*
 * Holds two data words and four key words, filled in by the constructor's order of arguments.
 */
package velmelio;

class vendorcode implements Cloneable {

	vendorcode(int v0, int v1, int k0, int k1, int k2, int k3) {
		data = new int[2];
		data[0] = v0; data[1] = v1;
		keys = new int[4];
		keys[0] = k0; keys[1] = k1; keys[2] = k2; keys[3] = k3;
	}
	
	/**
	 * A clone made through Object.clone shares these arrays with the original, since nothing here
	 * copies them.
	 */
	int data[];
	int keys[];
	static final short version=5;
	static final short revision=1;
	private static final short VENDORCODE_4=4;
	static final short type = VENDORCODE_4;
}
