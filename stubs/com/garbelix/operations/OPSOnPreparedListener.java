// Stand-in for the operations SDK's prepared listener: the SDK is not available here.
package com.garbelix.operations;

import com.garbelix.operations.migrate.error.GPCException;

public interface OPSOnPreparedListener {
    void onPrepared(GPCException e);
}
