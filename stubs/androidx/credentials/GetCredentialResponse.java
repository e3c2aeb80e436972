// Stand-in for the Credential Manager library's GetCredentialResponse: the library is not
// available here; holds the credential that was found.
package androidx.credentials;

public class GetCredentialResponse {
    private final Credential credential;

    GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
