// Stand-in for the Credential Manager library's CredentialManager: the library is not available
// here; answers from the device's Google accounts (AccountManager), else with NoCredentialException.
package androidx.credentials;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import java.util.concurrent.Executor;

public class CredentialManager {
    private final Context context;

    private CredentialManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager(context);
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request,
            CancellationSignal cancellationSignal, Executor executor,
            CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        // Unlike the library, which asks credential providers through a system picker and honours
        // the cancellation signal, this stub ignores the signal and answers with the first Google
        // account and first option.
        executor.execute(() -> {
            Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
            if (accounts.length == 0 || request.options.isEmpty()) {
                callback.onError(new NoCredentialException("no Google account on the device"));
                return;
            }
            Credential credential = request.options.get(0).credentialFor(accounts[0].name);
            callback.onResult(new GetCredentialResponse(credential));
        });
    }
}
