// Stand-in for Fabric (io.fabric.sdk.android, not served on Maven Central): Fabric.with keeps the
// kits it is given and starts no service, so nothing is ever sent.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Holds the kits the application registered at start-up.
 */
public final class Fabric {
    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    /**
     * Registers the kits. A later call adds its kits to those already kept.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        Objects.requireNonNull(context, "context");
        List<Kit> kept = new ArrayList<>();
        // Later calls add their kits here, while Fabric keeps only the kits from its first call.
        if (singleton != null) {
            kept.addAll(singleton.kits);
        }
        for (Kit kit : kits) {
            kept.add(Objects.requireNonNull(kit, "kit"));
        }
        singleton = new Fabric(Collections.unmodifiableList(kept));
        return singleton;
    }
}
