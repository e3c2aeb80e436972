// Stand-in for the Credential Manager library's NoCredentialException: the library is not
// available here; the request found no credential on the device.
package androidx.credentials.exceptions;

public class NoCredentialException extends GetCredentialException {
    public NoCredentialException(String message) {
        super(message);
    }
}
