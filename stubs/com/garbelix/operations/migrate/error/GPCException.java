// Stand-in for the operations SDK's error type: the SDK is not available here; the app never reads it.
package com.garbelix.operations.migrate.error;

public class GPCException extends Exception {
}
