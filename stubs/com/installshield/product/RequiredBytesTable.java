// Stands in for the third-party installer engine's table of disk space needed.
package com.installshield.product;

public class RequiredBytesTable {
    private long total;

    public void addBytes(long bytes) { total += bytes; }
    public long getTotalBytes() { return total; }
}
