// Stands in for the third-party installer engine's product builder.
package com.installshield.product;

import com.installshield.archive.ArchiveBuilderSupport;

public class ProductBuilderSupport extends ArchiveBuilderSupport {
    private boolean buildCanceled;

    public ProductBuilderSupport(ArchiveBuilderSupport archive) { super(archive); }
    public void setBuildCanceled(boolean canceled) { buildCanceled = canceled; }
    public boolean isBuildCanceled() { return buildCanceled; }
}
