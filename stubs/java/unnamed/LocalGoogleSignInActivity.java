package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for Google's sign-in and consent screen: signs in the one local account
 * (local@localhost) and returns a fresh local access token ("local-&lt;issue time ms&gt;-&lt;random id&gt;").
 */
public class LocalGoogleSignInActivity extends Activity {
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String ACCOUNT = "local@localhost";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra("account", ACCOUNT)
                .putExtra(EXTRA_ACCESS_TOKEN, "local-" + System.currentTimeMillis() + "-" + UUID.randomUUID()));
        finish();
    }
}
