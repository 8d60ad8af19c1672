// Stands in for the third-party installer engine's plain progress record.
package com.installshield.util;

public class GenericProgress extends Progress {
}
