// Stand-in for Fabric (io.fabric.sdk.android, not served on Maven Central): the base type of the
// kits handed to Fabric.with. It carries nothing here.
package io.fabric.sdk.android;

/**
 * A kit that Fabric.with can start. The app only passes a Crashlytics instance.
 */
public abstract class Kit {
}
