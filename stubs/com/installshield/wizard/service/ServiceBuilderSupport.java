// Stands in for the third-party installer engine's service builder.
package com.installshield.wizard.service;

import com.installshield.archive.ArchiveBuilderSupport;

public class ServiceBuilderSupport extends ArchiveBuilderSupport {
    public ServiceBuilderSupport(ArchiveBuilderSupport archive) { super(archive); }
}
