/*
 * Keeps a set of module names to uninstall in the private SharedPreferences file
 * "playcore_split_install_internal". Reads, clears and removals all lock on the class object, so
 * every instance shares one lock. Because that lock is reentrant, removeModulesToUninstall can
 * call getModulesToUninstall inside it. Writes go through apply, which does not wait for the disk.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class ModuleUninstallStore {
    public final Context context;

    public ModuleUninstallStore(Context context) {
        this.context = context;
    }

    public final Set<String> getModulesToUninstall() {
        Set<String> set;
        synchronized (ModuleUninstallStore.class) {
            try {
                // A missing key, a null result or any exception all yield an empty set, so callers
                // never get null.
                set = getPreferences().getStringSet("modules_to_uninstall_if_emulated", new HashSet());
                if (set == null) {
                    set = new HashSet();
                }
            } catch (Exception e) {
                set = new HashSet();
            }
        }
        return set;
    }

    public final SharedPreferences getPreferences() {
        return this.context.getSharedPreferences("playcore_split_install_internal", 0);
    }

    public final void clearModulesToUninstall() {
        synchronized (ModuleUninstallStore.class) {
            // Stores an empty set under the key rather than removing the key.
            getPreferences().edit().putStringSet("modules_to_uninstall_if_emulated", new HashSet()).apply();
        }
    }

    public final void removeModulesToUninstall(Collection<String> collection) {
        synchronized (ModuleUninstallStore.class) {
            Set<String> modulesToUninstall = getModulesToUninstall();
            // A new set is filled instead of editing the one that was read back. For example,
            // stored {a,b,c} with collection {b,x} writes {a,c}.
            HashSet hashSet = new HashSet();
            boolean removed = false;
            for (String str : modulesToUninstall) {
                if (collection.contains(str)) {
                    removed = true;
                } else {
                    hashSet.add(str);
                }
            }
            // With nothing matched, for example collection {x}, no write happens. A failed write
            // is ignored.
            if (removed) {
                try {
                    getPreferences().edit().putStringSet("modules_to_uninstall_if_emulated", hashSet).apply();
                } catch (Exception e) {
                }
            }
        }
    }
}
