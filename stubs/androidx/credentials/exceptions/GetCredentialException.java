// Stand-in for the Credential Manager library's GetCredentialException: the library is not
// available here; the failure of a credential request.
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {
    GetCredentialException(String message) {
        super(message);
    }
}
