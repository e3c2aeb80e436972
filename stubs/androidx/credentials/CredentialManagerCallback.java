// Stand-in for the Credential Manager library's CredentialManagerCallback: the library is not
// available here; receives the result or the error of a request.
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}
