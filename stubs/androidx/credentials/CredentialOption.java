// Stand-in for the Credential Manager library's CredentialOption: the library is not available
// here; one kind of credential a request asks for, built from a device account.
package androidx.credentials;

public abstract class CredentialOption {
    /** Builds the credential this option asks for, for the device account of that name. */
    protected abstract Credential credentialFor(String accountName);
}
