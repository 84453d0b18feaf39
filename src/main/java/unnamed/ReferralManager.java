/*
 * Attributes an install to the user who invited it: an inviter UID, read from the Play Install
 * Referrer query or passed in directly, is sent to the claimReferral callable function in
 * us-central1 under the current Firebase user, signing in anonymously when there is none. A
 * boolean preference, referral_attribution_done, is checked before any work and set when the
 * server returns a final status, the referrer names no inviter, or the user would be inviting
 * themselves. The path runs fetchInstallReferrer or claimReferral, then withSignedInUid,
 * claimWithUid and handleClaimResult, with Task listeners carrying control between the
 * asynchronous steps.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/** Manages the invite/referral flow. */
public final class ReferralManager {
    /**
     * Shared instance through which the static entry points reach the preference helpers.
     */
    public static final ReferralManager INSTANCE = new ReferralManager();

    /**
     * Fetches the Install Referrer unless attribution is already done. If an
     * inviter is found in the query it’s passed to `claimReferral()` which
     * forwards the inviter UID to the Cloud Function.
     */
    public static final void fetchInstallReferrer(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The application context is what the listener and Task callbacks keep, since they run
        // after this method returns.
        final Context appContext = context.getApplicationContext();
        final ReferralManager manager = INSTANCE;
        Intrinsics.checkNotNull(appContext);
        // Once attribution is recorded, no referrer connection is opened at all.
        if (manager.isAttributionDone(appContext)) {
            return;
        }
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(appContext).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                try {
                    // Only response code 0, the library's OK result, is acted on; any other code
                    // leaves the flag unset, so a later call tries again.
                    if (responseCode == 0) {
                        String inviterUid = ReferralManager.getInviterFromQuery(manager, client.getInstallReferrer().getInstallReferrer());
                        // An inviter goes to claimReferralDefault with mask 4, which drops the
                        // callback; a referrer without one is marked done so it is not read again.
                        if (inviterUid != null && inviterUid.length() != 0) {
                            Intrinsics.checkNotNull(appContext);
                            ReferralManager.claimReferralDefault(appContext, inviterUid, null, 4, null);
                        } else {
                            Intrinsics.checkNotNull(appContext);
                            ReferralManager.markReferralDone(manager, appContext);
                        }
                    }
                } catch (Exception ex) {
                    // A failed referrer lookup is dropped; the connection is still closed below.
                } finally {
                    // endConnection runs whether the lookup succeeded or threw, and its own errors
                    // are swallowed so nothing escapes the listener.
                    try {
                        client.endConnection();
                    } catch (Throwable closeError) {
                    }
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * Forwards the inviter UID to the {@code claimReferral} Cloud Function
     * unless attribution is already done or the UID is blank.
     */
    public static final void claimReferral(Context context, final String inviterUid, final Function0 callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(inviterUid, "inviterUid");
        final Context appContext = context.getApplicationContext();
        final ReferralManager manager = INSTANCE;
        Intrinsics.checkNotNull(appContext);
        // Already attributed: the callback runs at once and nothing is sent.
        if (manager.isAttributionDone(appContext)) {
            if (callback != null) {
                callback.invoke();
            }
            return;
        } else if (StringsKt.isBlank(inviterUid)){
            if (callback != null) {
                callback.invoke();
            }
        } else {
            // The claim continues asynchronously once a UID is known, which may be an empty string
            // if anonymous sign-in failed.
            manager.withSignedInUid(myUid -> claimWithUid(inviterUid, appContext, callback, (String) myUid));
        }
    }

    /**
     * Bit 4 of mask stands for the callback argument: mask 4 replaces it with null, mask 0 keeps
     * the one given; the last parameter is not read.
     */
    public static void claimReferralDefault(Context context, String inviterUid, Function0 callback, int mask, Object unused) {
        if ((mask & 4) != 0) {
            callback = null;
        }
        claimReferral(context, inviterUid, callback);
    }

    /** Calls the Cloud Function for the signed-in user; a self-referral only marks attribution done. */
    public static final Unit claimWithUid(String inviterUid, Context context, Function0 callback, String myUid) {
        Intrinsics.checkNotNullParameter(myUid, "myUid");
        // Self-referral check: myUid "abc" with inviterUid "abc" sets the flag and runs the
        // callback without a network call; an empty myUid skips this test and the claim is still
        // sent.
        if (myUid.length() > 0 && Intrinsics.areEqual(myUid, inviterUid)) {
            ReferralManager manager = INSTANCE;
            Intrinsics.checkNotNull(context);
            manager.setAttributionDone(context);
            if (callback != null) {
                callback.invoke();
            }
            return Unit.INSTANCE;
        }
        // The function receives a one-entry map {inviterUid: value}; on failure only the callback
        // runs, leaving the flag unset for a retry.
        Task result = FirebaseFunctions.getInstance("us-central1").getHttpsCallable("claimReferral").call(MapsKt.mapOf(TuplesKt.to("inviterUid", inviterUid)));
        Function1 onClaimed = data -> ReferralManager.handleClaimResult(context, callback, (HttpsCallableResult) data);
        result.addOnSuccessListener(value -> ReferralManager.notifySuccess(onClaimed, value)).addOnFailureListener(e -> ReferralManager.notifyFailure(callback, e));
        return Unit.INSTANCE;
    }

    /**
     * Delivers a UID to cb synchronously from the current user if one exists, otherwise after an
     * anonymous sign-in completes, with "" when sign-in fails or yields no UID.
     */
    public final void withSignedInUid(Function1 cb) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        Intrinsics.checkNotNullExpressionValue(auth, "getInstance(...)");
        FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            String uid = user.getUid();
            if (uid != null) {
                cb.invoke(uid);
                return;
            }
        }
        Task task = auth.signInAnonymously();
        Function1 cbAction = authResult -> ReferralManager.fetchUidFromResult(cb, (AuthResult) authResult);

        task.addOnSuccessListener(value -> ReferralManager.deliverUid(cbAction, value)).addOnFailureListener(e -> {
            ReferralManager.logFailure(e);
            // Without a uid the claim goes on as for a user with none, so the caller's callback still runs.
            cb.invoke("");
        });
    }

    public final boolean isAttributionDone(Context context) {
        // A missing key reads as false, so a fresh install starts unattributed.
        return PreferencesUtils.getPreferences(context).getBoolean("referral_attribution_done", false);
    }

    public final void setAttributionDone(Context context) {
        SharedPreferences.Editor editor = PreferencesUtils.getPreferences(context).edit();
        editor.putBoolean("referral_attribution_done", true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate isAttributionDone sees true.
        editor.apply();
    }

    /**
     * Reads data.status from the callable result: credited, already_claimed, self_referral and
     * invalid_inviter are final and set the flag; any other status, a non-map payload or a missing
     * status leaves it unset. The callback runs in every case.
     */
    public static final Unit handleClaimResult(Context context, Function0 callback, HttpsCallableResult it) {
        Object payload = it.getData();
        Map data = null;
        if (payload instanceof Map) {
            data = (Map) payload;
        }
        Object status = null;
        if (data != null) {
            status = data.get("status");
        }

        String statusText = null;
        if (status instanceof String) {
            statusText = (String) status;
        }

        if (statusText != null) {
            switch(statusText) {
                case "credited":
                case "already_claimed":
                case "self_referral":
                case "invalid_inviter":
                    Intrinsics.checkNotNull(context);
                    INSTANCE.setAttributionDone(context);
                    break;
                default:
                    break;
            }
        }

        if (callback != null) {
            callback.invoke();
        }
        return Unit.INSTANCE;
    }

    public static final void notifySuccess(Function1 action, Object value) {
        action.invoke(value);
    }

    public static final void notifyFailure(Function0 callback, Exception it) {
        Intrinsics.checkNotNullParameter(it, "");
        if (callback != null) {
            callback.invoke();
        }

    }

    public static final void logFailure(Exception it) {
        Intrinsics.checkNotNullParameter(it, "");
    }

    /**
     * A result with no user or no UID yields "", which claimWithUid treats as no self-referral
     * match.
     */
    public static final Unit fetchUidFromResult(Function1 cb, AuthResult authResult) {
        FirebaseUser user = authResult.getUser();
        String uid;
        if (user != null) {
            uid = user.getUid();
            if (uid != null) {
                cb.invoke(uid);
                return Unit.INSTANCE;
            }
        }

        uid = "";
        cb.invoke(uid);
        return Unit.INSTANCE;
    }

    public static final void deliverUid(Function1 cb, Object it) {
        cb.invoke(it);
    }

    public static final void markReferralDone(ReferralManager manager, Context context) {

        ((ReferralManager) manager).setAttributionDone(context);
    }

    public static final String getInviterFromQuery(ReferralManager manager, String query) {

        return ((ReferralManager) manager).parseInvitedBy(query);
    }

    /** Extracts the {@code invitedby} value from the Play Install Referrer query string. */
    public final String parseInvitedBy(String query) {
        // A null or empty query has no inviter.
        if (query != null && query.length() != 0) {
            List parts = StringsKt.split(query, new String[]{"&"}, false, 0);
            ArrayList pairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
            Iterator partIterator = parts.iterator();

            while(partIterator.hasNext()) {
                Object item = partIterator.next();
                String it = (String)item;
                pairs.add(StringsKt.split(it, new String[]{"="}, false, 2));
            }

            Iterator pairIterator = pairs.iterator();

            Object match;
            while(true) {
                if (pairIterator.hasNext()) {
                    Object element = pairIterator.next();
                    List it = (List)element;
                    // Parts with no = have one piece and are skipped, as are other keys; the key
                    // match is case-sensitive and nothing is URL-decoded.
                    if (it.size() != 2 || !Intrinsics.areEqual(it.get(0), "invitedby")) {
                        continue;
                    }
                    match = element;
                    break;
                }

                match = null;
                break;
            }

            List pair = (List)match;
            // Only the first invitedby pair is used: if its value is blank, as in
            // invitedby=&invitedby=abc, the result is null rather than abc.
            if (pair != null) {
                String value = (String)pair.get(1);
                if (value != null && !StringsKt.isBlank(value)) {
                    return value;
                }
            }

            return null;
        } else {
            return null;
        }
    }
}
