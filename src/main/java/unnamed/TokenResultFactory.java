package unnamed;

import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.internal.firebase_auth_api.zzaag;

import java.util.HashMap;
import java.util.Map;

public abstract class TokenResultFactory {

    public static final Logger LOGGER = new Logger("GetTokenResultFactory");

    /**
     * Parses a JWT into a TokenResult.
     *
     * @param token The JWT to be parsed.
     * @return The parsed token.
     */
    public static TokenResult fromToken(String token) {
        Map<String, Object> claims;
        try {
            claims = TokenClaimsParser.parseClaims(token);
        } catch (zzaag parseError) {
            LOGGER.e("Error parsing token claims", parseError, new Object[0]);
            claims = new HashMap<>();
        }
        return new TokenResult(token, claims);
    }
}
