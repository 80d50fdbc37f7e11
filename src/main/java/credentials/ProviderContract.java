/*
 * Contract for credential providers, platform or declared, reporting only whether each is usable.
 */
package credentials;

/**
 * A credential provider. Classes named in a caller's manifest under the meta-data key
 * androidx.credentials.CREDENTIAL_PROVIDER_KEY implement it and take a Context constructor.
 */
public interface ProviderContract {
    boolean isAvailableOnDevice();
}
