/*
 * Reports availability by whether its Context returns the platform credential service.
 */
package credentials;

import android.content.Context;

/**
 * The platform's credential service (android.credentials.CredentialManager, API 34).
 */
public final class PlatformProvider implements ProviderContract {
    public final Context context;

    public PlatformProvider(Context ctx) {
        this.context = ctx;
    }

    /**
     * True when the context hands out the platform credential service.
     */
    @Override
    public boolean isAvailableOnDevice() {
        // A null service, which getSystemService gives when the platform lacks it, makes the
        // provider unavailable.
        return context.getSystemService(Context.CREDENTIAL_SERVICE) != null;
    }
}
